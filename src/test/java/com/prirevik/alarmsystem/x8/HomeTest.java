/*
 * Robolectric tests of the home screen of an opened host: connecting, arming and disarming from
 * the tiles, querying the state, the camera and settings tiles, and an alarm notification that
 * leads to the pop-up. Each test opens a host through AppTest.openHome and acts through touches
 * and clicks. It then waits on the alarm host's recorded requests and on the top-bar text colours,
 * where 0xffffff00 marks the current state and 0xffffffff the others.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jwkj.activity.LoginActivity;
import com.prirevik.alarmsystem.x8.activity.*;
import com.prirevik.alarmsystem.x8.util.DBUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTest {

	/**
	 * Reads a top-bar label's current text colour, which is how these tests tell which state is
	 * shown.
	 */
	private static int color(HomeActivity home, int id) {
		return ((TextView) home.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void openingAHostConnectsAndShowsItsArmState() throws Exception {
		HomeActivity home = openHome();
		waitFor(() -> "Connected to the host".equals(toast()));
		// openHome has already waited for the disarm label to be highlighted, so the home-armed
		// label stays 0xffffffff.
		assertEquals(0xffffffff, color(home, R.id.zaijia_txt));
	}

	@Test
	public void aHostWithoutDevicePasswordFailsToConnect() throws Exception {
		// An empty device password is saved through modifly. The connection then fails and no
		// command ever reaches the host.
		saveHost("No password").hostDevicePwd = "";
		DBUtil.getInstance().modifly(host);
		tapHost();
		waitFor(() -> "Could not connect to the host".equals(toast()));
		assertTrue(alarmHost.requests().isEmpty());
	}

	@Test
	public void armHomeThenOkSendsA1AndTheTopBarFollows() throws Exception {
		HomeActivity home = openHome();
		// Touching a tile chooses it, and OK sends the matching command: u_left gives +A1 and
		// highlights zaijia_txt.
		touch(home.findViewById(R.id.u_left));
		click(home, R.id.id_ok);
		waitForRequest("+A1");
		waitFor(() -> color(home, R.id.zaijia_txt) == 0xffffff00);
		assertEquals(0xffffffff, color(home, R.id.chefang_txt));

		// After u_right and then d_left are touched, OK sends +A2 and the disarm label is
		// highlighted.
		touch(home.findViewById(R.id.u_right));
		touch(home.findViewById(R.id.d_left));
		click(home, R.id.id_ok);
		waitForRequest("+A2");
		waitFor(() -> color(home, R.id.chefang_txt) == 0xffffff00);

		// d_right followed by OK starts a phone call to the host's saved number instead of sending
		// a command.
		touch(home.findViewById(R.id.d_right));
		click(home, R.id.id_ok);
		Intent call = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel://5550100", call.getDataString());
	}

	@Test
	public void okWithoutAChosenTileOnlyQueries() throws Exception {
		HomeActivity home = openHome();
		// Touching the same tile twice leaves no tile chosen, so OK only repeats the state query:
		// the host records exactly two +B? requests.
		touch(home.findViewById(R.id.u_left));
		touch(home.findViewById(R.id.u_left));
		click(home, R.id.id_ok);
		waitFor(() -> alarmHost.requests().size() == 2);
		assertEquals("[+B?, +B?]", alarmHost.requests().toString());
	}

	@Test
	public void statusQueryShowsTheHostsStateOnTheTopBar() throws Exception {
		HomeActivity home = openHome();
		// The reply is queued before the click, so the status query is answered with +A0. That
		// highlights lijia_txt and clears chefang_txt.
		alarmHost.reply("+A0$");
		click(home, R.id.chaxunLayout);
		waitFor(() -> color(home, R.id.lijia_txt) == 0xffffff00);
		assertEquals(0xffffffff, color(home, R.id.chefang_txt));
	}

	@Test
	public void ipCameraTileOpensTheCameraLogin() throws Exception {
		HomeActivity home = openHome();
		click(home, R.id.ipcameraLayout);
		next(home, LoginActivity.class);
	}

	@Test
	public void settingsShowTwoPagesOfCells() throws Exception {
		HomeActivity home = openHome();
		click(home, R.id.settingLayout);
		SystemActivity settings = next(home, SystemActivity.class);
		assertEquals(2, ((ViewPager) settings.findViewById(R.id.vp_content)).getAdapter().getCount());
		// The expected screen for each cell, page by page, in the order of ids. Both pages open
		// SystemPwdActivity, told apart by the redirect extra: 1 from the first page and 0 from
		// the second.
		Class<?>[][] cells = {
				{ SystemAlarmPhoneActivity.class, SystemVoiceActivity.class, SystemDelayActivity.class,
						SystemSMSActivity.class, SystemZoneActivity.class, SystemPwdActivity.class },
				{ SystemCIDActivity.class, SystemPwdActivity.class, SystemResetActvity.class } };
		int[] ids = { R.id.left_1, R.id.left_2, R.id.left_3, R.id.right_1, R.id.right_2, R.id.right_3 };
		for (int page = 0; page < 2; page++) {
			// page() also makes that page current, so its fragment has a view to click.
			android.view.View view = page(settings, page);
			for (int i = 0; i < cells[page].length; i++) {
				view.findViewById(ids[i]).performClick();
				Intent opened = shadowOf(settings).getNextStartedActivity();
				assertEquals(cells[page][i].getName(), opened.getComponent().getClassName());
				if (cells[page][i] == SystemPwdActivity.class) {
					assertEquals(page == 0 ? 1 : 0, opened.getIntExtra("redirect", -1));
				}
			}
		}
		click(settings, R.id.cansle_btn);
		assertTrue(settings.isFinishing());
	}

	@Test
	public void anAlarmNoticeLeadsToThePopUpWhichDisarms() throws Exception {
		HomeActivity home = openHome();
		alarmHost.reply("+A0$");
		// An alarm event is queued behind the +A0 reply. The status query then delivers it, and
		// the app posts notification id 1 with the zone as its title and the event text as its
		// content.
		alarmHost.alarm(5, 0x01, "Window open");
		click(home, R.id.chaxunLayout);
		NotificationManager manager = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(manager).getNotification(1) != null
				&& "Window open".equals(shadowOf(shadowOf(manager).getNotification(1)).getContentText()));
		Notification notice = shadowOf(manager).getNotification(1);
		assertEquals("Zone 5", shadowOf(notice).getContentTitle());
		// The notice plays the warm raw resource and is insistent, so its sound repeats until the
		// user responds to it.
		assertTrue(notice.sound.toString().endsWith("/" + R.raw.warm));
		assertTrue((notice.flags & Notification.FLAG_INSISTENT) != 0);

		// Sending the content intent starts PopActivity from the application context, so the
		// started intent is read from the application's shadow.
		notice.contentIntent.send();
		idle();
		Intent pop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		PopActivity popup = Robolectric.buildActivity(PopActivity.class, pop).setup().get();
		assertEquals("Window open", text(popup, R.id.msgTv));
		// Disarming from the pop-up sends +A2 and closes it, and the host then reports state 2 to
		// a fresh +B? query.
		click(popup, R.id.chefangLayout);
		waitForRequest("+A2");
		assertTrue(popup.isFinishing());
		assertTrue(alarmHost.reply("+B?$").endsWith("+B2OK$"));
	}
}
