/*
 * Robolectric tests of the host list and the screens it opens: app start-up state, the first-run
 * guide, adding, editing and deleting hosts, the exit prompt, and the network form. Stored hosts
 * are read back through DBUtil, and list rows through the adapter's views. Most tests open the
 * list through AppTest.hostList, which sets the load flag first and so skips the guide. The guide
 * test builds the activity directly instead.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.prirevik.alarmsystem.x8.activity.AddHostActivity;
import com.prirevik.alarmsystem.x8.activity.AddHostWifiActivity;
import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.activity.CrashHandler;
import com.prirevik.alarmsystem.x8.activity.HostListActivity;
import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.entity.HostEntity;
import com.prirevik.alarmsystem.x8.util.DBUtil;
import com.prirevik.alarmsystem.x8.util.P2PThread;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class HostListTest extends AppTest {

	private static ListView listView(Activity list) {
		return list.findViewById(R.id.host_list);
	}

	/**
	 * Builds the row view for a position straight from the adapter and reads its name label, so
	 * the list does not have to be laid out.
	 */
	private static String row(Activity list, int position) {
		ListView view = listView(list);
		View row = view.getAdapter().getView(position, null, view);
		return ((android.widget.TextView) row.findViewById(R.id.item_name)).getText().toString();
	}

	/**
	 * Returns the stored hosts. With nothing stored, readHostList returns null, as the
	 * nameless-add test checks.
	 */
	private static List<HostEntity> saved() {
		return DBUtil.getInstance().readHostList();
	}

	@Test
	public void appStartBuildsChannelsStartsTheLinkAndListsSavedHosts() {
		// Channel names exist before init: there are 21 entries, entry 5 has a numbered default
		// name and entry 21 is the wired output.
		assertEquals("Channel 5", AppConstants.scenesMap.get(5).name);
		assertEquals("Wired output", AppConstants.scenesMap.get(21).name);
		assertEquals(21, AppConstants.scenesMap.size());
		// A name saved in the database replaces the default once MainApplication.init runs. Init
		// also leaves the P2P thread running and CrashHandler installed as the default handler.
		DBUtil.getInstance().writeScenName(3, "Lamp");
		MainApplication.init();
		assertEquals("Lamp", AppConstants.scenesMap.get(3).name);
		assertTrue(P2PThread.getInstance().isAlive());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		saveHost("Garage");
		HostListActivity list = hostList();
		assertEquals(1, listView(list).getAdapter().getCount());
		assertEquals("Garage", row(list, 0));
		assertEquals(View.VISIBLE, list.findViewById(R.id.contentLayout).getVisibility());
	}

	@Test
	public void firstRunShowsTheGuideForFiveSecondsAndStoresTheFlag() throws Exception {
		// The list is built without hostList, so the load flag is unset and the guide shows first.
		// waitFor allows up to 10 s for the guide's timer to run out.
		HostListActivity list = Robolectric.buildActivity(HostListActivity.class).setup().get();
		idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.guideImageview).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.contentLayout).getVisibility());
		waitFor(() -> list.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, list.findViewById(R.id.guideImageview).getVisibility());
		// Once the guide has gone, the flag is stored, so later launches skip it.
		assertTrue(MainApplication.readLoadFlag());
	}

	@Test
	public void addHostSavesItAndTheListShowsIt() {
		HostListActivity list = hostList();
		click(list, R.id.add_host_btn);
		AddHostActivity add = next(list, AddHostActivity.class);
		assertEquals("Add host", text(add, R.id.cansle_title));
		// The name is typed with spaces around it and is saved trimmed.
		type(add, R.id.host_name_val, " Office ");
		type(add, R.id.host_no_val, "5550199");
		type(add, R.id.host_pwd_val, "1234");
		type(add, R.id.host_account_val, "dev-office");
		type(add, R.id.host_account_pwd_val, "pw");
		click(add, R.id.ok_btn);
		assertTrue(add.isFinishing());
		HostEntity saved = saved().get(0);
		assertEquals("Office", saved.hostname);
		assertEquals("dev-office", saved.hostDeviceName);
		assertEquals("pw", saved.hostDevicePwd);

		// The list started the add screen for a result. Feeding RESULT_OK back makes the list
		// reload, so the new host shows as row 0.
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("Office", row(list, 0));
	}

	@Test
	public void addHostWithoutANameStaysWithATip() {
		// Built directly, the add screen has no host to edit. A name that is blank after trimming
		// stops the save with a tip, leaves the screen open, and stores nothing.
		AddHostActivity add = Robolectric.buildActivity(AddHostActivity.class).setup().get();
		type(add, R.id.host_no_val, "5550199");
		type(add, R.id.host_name_val, "   ");
		click(add, R.id.ok_btn);
		assertEquals("Please enter a host name", toast());
		assertFalse(add.isFinishing());
		assertNull(saved());
	}

	@Test
	public void modifyModeOpensTheHostFilledInAndSavesChanges() {
		saveHost("Shop");
		HostListActivity list = hostList();
		// The title button toggles edit mode, and its text switches between Done and Edit. The
		// third click leaves edit mode on, so tapping the row opens the host for editing.
		click(list, R.id.cansle_agree);
		assertEquals("Done", text(list, R.id.cansle_agree));
		click(list, R.id.cansle_agree);
		assertEquals("Edit", text(list, R.id.cansle_agree));
		click(list, R.id.cansle_agree);

		ListView view = listView(list);
		view.performItemClick(view.getAdapter().getView(0, null, view), 0, 0);
		AddHostActivity edit = next(list, AddHostActivity.class);
		assertEquals("Edit host", text(edit, R.id.cansle_title));
		assertEquals("Shop", text(edit, R.id.host_name_val));
		assertEquals(host.hostDeviceName, text(edit, R.id.host_account_val));
		type(edit, R.id.host_name_val, "Shop 2");
		// Saving in edit mode changes the existing host instead of inserting one: there is still
		// one host, now with the new name.
		click(edit, R.id.ok_btn);
		assertEquals(1, saved().size());
		assertEquals("Shop 2", saved().get(0).hostname);
	}

	@Test
	public void longPressDeletesAHostOnlyWhenConfirmed() {
		saveHost("Keep");
		saveHost("Drop");
		HostListActivity list = hostList();
		ListView view = listView(list);

		// The listener is called directly with a null row view. Position 0 is Keep, and the
		// negative button leaves both hosts stored.
		view.getOnItemLongClickListener().onItemLongClick(view, null, 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Delete this host?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(2, saved().size());

		// Confirming for position 1 deletes Drop from the database and also removes it from the
		// adapter.
		view.getOnItemLongClickListener().onItemLongClick(view, null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(1, saved().size());
		assertEquals("Keep", saved().get(0).hostname);
		assertEquals(1, view.getAdapter().getCount());
	}

	@Test
	public void backOnTheHostListAsksBeforeExiting() {
		HostListActivity list = hostList();
		// onKeyDown consumes Back and shows a prompt. Answering no dismisses it, and the list
		// stays open.
		assertTrue(list.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit the app?", shadowOf(dialog).getMessage().toString());
		assertEquals("Notice", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertFalse(list.isFinishing());
	}

	@Test
	public void networkFormOpensFromAddHostAndBackClosesIt() {
		AddHostActivity add = Robolectric.buildActivity(AddHostActivity.class).setup().get();
		// The wifi setup button starts AddHostWifiActivity, and its back button finishes that
		// screen.
		click(add, R.id.wifiSetBtn);
		AddHostWifiActivity wifi = next(add, AddHostWifiActivity.class);
		click(wifi, R.id.layout_ib_back);
		assertTrue(wifi.isFinishing());
	}
}
