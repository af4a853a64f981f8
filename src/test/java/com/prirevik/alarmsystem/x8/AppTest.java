package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import alarmhost.AlarmHost;

import com.prirevik.alarmsystem.x8.activity.HomeActivity;
import com.prirevik.alarmsystem.x8.activity.HostListActivity;
import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.entity.HostEntity;
import com.prirevik.alarmsystem.x8.util.DBUtil;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** What the tests share: a saved host, its alarm-host stand-in, and screens opened as a user opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	private static int devices = 0;

	protected HostEntity host;
	protected AlarmHost alarmHost;

	/** Saves a host whose device account is new, so its alarm host starts in its factory state. */
	protected HostEntity saveHost(String name) {
		host = new HostEntity();
		host.hostname = name;
		host.hostnum = "5550100";
		host.hostpwd = "1234";
		host.hostDeviceName = "device-" + (++devices);
		host.hostDevicePwd = "secret";
		DBUtil.getInstance().insertHost(host);
		alarmHost = AlarmHost.forDevice(host.hostDeviceName);
		return host;
	}

	protected static HostListActivity hostList() {
		MainApplication.writeFlag(true);
		return Robolectric.buildActivity(HostListActivity.class).setup().get();
	}

	/** The screen that {@code from} started last, created and resumed. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		T screen = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return screen;
	}

	/** Saves a host, taps it in the host list and waits until the home screen has its state. */
	protected HomeActivity openHome() throws Exception {
		saveHost("Home");
		HomeActivity home = tapHost();
		waitFor(() -> alarmHost.requests().contains("+B?"));
		waitFor(() -> ((TextView) home.findViewById(R.id.chefang_txt)).getCurrentTextColor() == 0xffffff00);
		return home;
	}

	/** Taps the first saved host in the host list. */
	protected static HomeActivity tapHost() {
		HostListActivity list = hostList();
		ListView view = list.findViewById(R.id.host_list);
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		return next(list, HomeActivity.class);
	}

	/** Shows page {@code page} of the screen's pager and returns that page's view. */
	protected static View page(Activity screen, int page) {
		ViewPager pager = screen.findViewById(R.id.vp_content);
		pager.setCurrentItem(page);
		idle();
		return ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if (condition.call()) {
				return;
			}
		}
		fail("timed out");
	}

	/** Waits until the host has received the commands (each request counts once). */
	protected void waitForRequest(String commands) throws Exception {
		waitFor(() -> alarmHost.requests().contains(commands));
	}

	protected static void touch(View view) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		idle();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
