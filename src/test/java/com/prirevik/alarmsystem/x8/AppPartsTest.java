/*
 * Robolectric tests for single parts that sit outside the screen flows: MainApplication's
 * notifications and log file, CrashHandler, the two switcher views, and the appliance pager
 * adapter. Each test drives its part directly and reads the results back through Robolectric
 * shadows, such as the notification manager, pending intents and drawables. It extends AppTest for
 * the runner and the shared helpers.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jwkj.activity.ForwardActivity;
import com.jwkj.activity.ForwardDownActivity;
import com.jwkj.data.SharedPreferencesManager;
import com.prirevik.alarmsystem.x8.activity.CrashHandler;
import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.activity.SystemActivity;
import com.prirevik.alarmsystem.x8.adapter.JiaDianKongZhiFragmentAdapter;
import com.prirevik.alarmsystem.x8.fragment.AlarmJiaDianKongZhiFragment;
import com.prirevik.alarmsystem.x8.view.MySwitcher;
import com.prirevik.alarmsystem.x8.view.MySwitcherX8;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppPartsTest extends AppTest {

	/**
	 * A single application object serves all the tests here, and notifications and preferences are
	 * read back through it.
	 */
	private final MainApplication app = MainApplication.getInstance();

	/**
	 * Looks up a posted notification by its id in the shadow notification manager. It returns null
	 * once the notice has been cancelled or if it was never posted.
	 */
	private Notification notice(int id) {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * Inflates the notification's RemoteViews into a throwaway FrameLayout, so the text of one
	 * view can be read as it would be shown.
	 */
	private String shown(Notification notice, int id) {
		return ((TextView) notice.contentView.apply(app, new FrameLayout(app)).findViewById(id)).getText().toString();
	}

	@Test
	public void backgroundNoticesShowWhileTheCameraSettingAllows() {
		app.showNotification();
		// The background notice uses the app_name string resource id as its notification id, and
		// tapping it opens ForwardActivity.
		Notification running = notice(R.string.app_name);
		assertEquals("X8 Alarm is running in the background", shown(running, R.id.title));
		assertEquals(ForwardActivity.class.getName(), shadowOf(running.contentIntent).getSavedIntent().getComponent().getClassName());
		app.hideNotification();
		assertNull(notice(R.string.app_name));

		// With state 17 and progress 40 the notice shows 40%, and the state travels in the
		// intent's "state" extra.
		app.showDownNotification(17, 40);
		Notification down = notice(MainApplication.NOTIFICATION_DOWN_ID);
		assertEquals("40%", shown(down, R.id.progress_value));
		assertEquals(17, shadowOf(down.contentIntent).getSavedIntent().getIntExtra("state", 0));
		assertEquals(ForwardDownActivity.class.getName(), shadowOf(down.contentIntent).getSavedIntent().getComponent().getClassName());
		// With state 18 the same progress of 40 shows 100%, so this state overrides the progress
		// value.
		app.showDownNotification(18, 40);
		assertEquals("100%", shown(notice(MainApplication.NOTIFICATION_DOWN_ID), R.id.progress_value));
		app.hideDownNotification();
		assertNull(notice(MainApplication.NOTIFICATION_DOWN_ID));

		// Turning KEY_SHOW_NOTIFY off suppresses both notices, so neither id is posted afterwards.
		app.getSharedPreferences(SharedPreferencesManager.SP_FILE, Context.MODE_PRIVATE).edit()
				.putBoolean(SharedPreferencesManager.KEY_SHOW_NOTIFY, false).commit();
		app.showNotification();
		app.showDownNotification(19, 5);
		assertNull(notice(R.string.app_name));
		assertNull(notice(MainApplication.NOTIFICATION_DOWN_ID));
	}

	@Test
	public void logLinesAndCrashesGoToTheDatedLogFile() throws Exception {
		// This line is written first so the test can check that the file starts with it and that
		// the crash trace follows.
		MainApplication.appendLog("first line");
		Throwable[] handedOn = new Throwable[1];
		// A recording handler is installed before init, so CrashHandler keeps it as the handler to
		// pass crashes on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		CrashHandler.getInstance().init(app);
		RuntimeException crash = new RuntimeException("boom");
		// Calls the installed default handler directly instead of crashing a thread. The
		// assertSame shows that the same Throwable reached the earlier handler.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		assertSame(crash, handedOn[0]);

		// The log file sits on external storage and has today's date in yyyy-MM-dd form in its
		// name, so the test rebuilds the name with the same pattern.
		File log = new File(Environment.getExternalStorageDirectory(),
				"mymediaplayer-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".log");
		String text = new String(Files.readAllBytes(log.toPath()));
		assertTrue(text.startsWith("first line\n"));
		assertTrue(text.contains("java.lang.RuntimeException: boom"));
	}

	@Test
	public void switchersRelabelRestyleAndReportTheChoice() {
		// calls[0] counts on() and calls[1] counts off().
		int[] calls = new int[2];
		MySwitcher.SwitcherValue value = new MySwitcher.SwitcherValue(new MySwitcher.SwitcherValueListener() {
			public void on() {
				calls[0]++;
			}

			public void off() {
				calls[1]++;
			}
		});
		// A fresh SwitcherValue holds SWITCH_VALUE_DEFAULT until a side is chosen.
		assertEquals(MySwitcher.SwitcherValue.SWITCH_VALUE_DEFAULT, value.getValue());
		MySwitcher switcher = new MySwitcher(app);
		// The second label replaces the text of the No button.
		switcher.initSwitcher(new String[] { "Yes", "No" }, value);
		Button on = switcher.findViewById(R.id.yes);
		Button off = switcher.findViewById(R.id.no);
		assertEquals("No", off.getText().toString());
		// A click sets the value and restyles both buttons. The chosen one gets the black bottom
		// background and gray text, and the other loses its background.
		on.performClick();
		assertEquals(MySwitcher.SwitcherValue.SWITCH_VALUE_ON, value.getValue());
		assertEquals(R.drawable.shape_black_leftbottom_bg, shadowOf(on.getBackground()).getCreatedFromResId());
		assertNull(off.getBackground());
		assertEquals(app.getResources().getColor(R.color.gray), on.getCurrentTextColor());
		off.performClick();
		assertEquals(MySwitcher.SwitcherValue.SWITCH_VALUE_OFF, value.getValue());
		assertArrayEquals(new int[] { 1, 1 }, calls);
		// setValue restyles the buttons the way a click does, but it fires no listener: the counts
		// only change later through the x8 click.
		switcher.setValue(true);
		assertEquals(R.drawable.shape_black_leftbottom_bg, shadowOf(on.getBackground()).getCreatedFromResId());
		assertNull(off.getBackground());
		assertEquals(app.getResources().getColor(R.color.white), off.getCurrentTextColor());
		switcher.setValue(false);
		assertEquals(R.drawable.shape_black_rightbottom_bg, shadowOf(off.getBackground()).getCreatedFromResId());
		assertNull(on.getBackground());
		assertEquals(app.getResources().getColor(R.color.white), on.getCurrentTextColor());

		MySwitcherX8 x8 = new MySwitcherX8(app);
		// With a one-element label array the open label stays "On", so that side is not
		// relabelled.
		x8.initSwitcher(new String[] { "Only one" }, value);
		assertEquals("On", ((TextView) x8.findViewById(R.id.open_txt)).getText().toString());
		// Tapping the close side reports off through the shared value, which brings the off count
		// to 2.
		x8.findViewById(R.id.close_layout).performClick();
		assertEquals(R.drawable.icon_yes, shadowOf(x8.findViewById(R.id.close_img).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_no, shadowOf(x8.findViewById(R.id.open_img).getBackground()).getCreatedFromResId());
		assertEquals(app.getResources().getColor(R.color.switch_open), ((TextView) x8.findViewById(R.id.close_txt)).getCurrentTextColor());
		assertArrayEquals(new int[] { 1, 2 }, calls);
		// Calling setValue(true) and then false ends in the same close-selected look, and the
		// unchanged counts show that no listener was called.
		x8.setValue(true);
		x8.setValue(false);
		assertEquals(R.drawable.icon_yes, shadowOf(x8.findViewById(R.id.close_img).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.icon_no, shadowOf(x8.findViewById(R.id.open_img).getBackground()).getCreatedFromResId());
		assertEquals(app.getResources().getColor(R.color.switch_close), ((TextView) x8.findViewById(R.id.open_txt)).getCurrentTextColor());
		assertArrayEquals(new int[] { 1, 2 }, calls);
	}

	@Test
	public void applianceAdapterKeepsThreePages() {
		// A real activity is built only to supply a support FragmentManager for the adapter.
		SystemActivity host = Robolectric.buildActivity(SystemActivity.class).setup().get();
		JiaDianKongZhiFragmentAdapter adapter = new JiaDianKongZhiFragmentAdapter(host.getSupportFragmentManager());
		assertEquals(3, adapter.getCount());
		Fragment first = adapter.getItem(0);
		assertTrue(first instanceof AlarmJiaDianKongZhiFragment);
		// getItem returns the same fragment for a position each time and a different one for
		// another position. getItemPosition finds a known page's index and answers POSITION_NONE
		// for a fragment it never created.
		assertSame(first, adapter.getItem(0));
		assertNotSame(first, adapter.getItem(1));
		assertEquals(2, adapter.getItemPosition(adapter.getItem(2)));
		assertEquals(FragmentStatePagerAdapter.POSITION_NONE, adapter.getItemPosition(new AlarmJiaDianKongZhiFragment()));
	}
}
