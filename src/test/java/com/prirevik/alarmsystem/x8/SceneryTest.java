/*
 * Drives the appliance-control screen against the host. Opening the screen from home sends a +C
 * query. The pager shows five channel rows a page. Pressing a row's radio buttons or a scene tab
 * sends commands whose effect is then read back from the host. The tests also cover scene editing
 * by long press, the host's limit of eight channels a scene, and channel names lasting into a new
 * activity instance.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.HomeActivity;
import com.prirevik.alarmsystem.x8.activity.HostSceneryActivity;
import com.prirevik.alarmsystem.x8.activity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SceneryTest extends AppTest {

	/** Opens appliance control of a host that has been told the given commands. */
	private HostSceneryActivity openControl(String hostState) throws Exception {
		HomeActivity home = openHome();
		alarmHost.reply(hostState);
		click(home, R.id.controlLayout);
		HostSceneryActivity scenery = next(home, HostSceneryActivity.class);
		waitForRequest("+C?");
		return scenery;
	}

	/** The row of a channel (1..21) as the pager shows it now. */
	private static View row(HostSceneryActivity scenery, int channel) {
		// Channel c sits at page (c-1)/5, row (c-1)%5, so channel 12 is row 1 of page 2 and
		// channel 21 is row 0 of page 4. getChildAt counts only rows that are laid out.
		return ((ListView) page(scenery, (channel - 1) / 5).findViewById(R.id.lv_content)).getChildAt((channel - 1) % 5);
	}

	private static boolean checked(HostSceneryActivity scenery, int channel, int button) {
		return ((RadioButton) row(scenery, channel).findViewById(button)).isChecked();
	}

	private static void press(HostSceneryActivity scenery, int channel, int button) {
		row(scenery, channel).findViewById(button).performClick();
		// Idling lets the work posted by the click run before the next check.
		idle();
	}

	@Test
	public void controlRowsShowTheSwitchesAndSwitchThem() throws Exception {
		// +C071 switches channel 7 on. +C001 switches index 00 on, which the screen shows as
		// channel 21.
		HostSceneryActivity scenery = openControl("+C071+C001$");
		waitFor(() -> checked(scenery, 7, R.id.openRBtn));
		assertTrue(checked(scenery, 1, R.id.closeRBtn));
		assertTrue(checked(scenery, 20, R.id.closeRBtn));
		assertTrue(checked(scenery, 21, R.id.openRBtn));

		press(scenery, 12, R.id.openRBtn);
		waitForRequest("+C121");
		// Closing channel 21 goes out as index 00.
		press(scenery, 21, R.id.closeRBtn);
		waitForRequest("+C000");
		// Tab 3 sends +C993, which copies the entries of scene 3 onto the switches. Scene 3 is
		// empty, so the switches stay as the presses left them.
		click(scenery, R.id.iv_tab_text3);
		waitForRequest("+C993");
		// The host's digits run from index 0, which is channel 21, to index 20. Here digits 7 and
		// 12 are 1, and digit 0 is 0.
		assertTrue(alarmHost.reply("+C?$").startsWith("+C000000010000100000000OK"));
	}

	@Test
	public void renamingAChannelKeepsTheNameAcrossARestart() throws Exception {
		HostSceneryActivity scenery = openControl("");
		// One tap on the name icon opens the editor with the default name, and a second tap closes
		// it.
		row(scenery, 4).findViewById(R.id.iv_fangqu).performClick();
		TextView name = scenery.findViewById(R.id.et_change_name);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("Channel 4", name.getText().toString());
		name.setText("Lamp");
		row(scenery, 4).findViewById(R.id.iv_fangqu).performClick();
		assertEquals(View.GONE, name.getVisibility());

		// A fresh instance shows the new name, although the host has no command that stores
		// channel names.
		HostSceneryActivity again = Robolectric.buildActivity(HostSceneryActivity.class).setup().get();
		idle();
		assertEquals("Lamp", ((TextView) row(again, 4).findViewById(R.id.tv_fangqu)).getText().toString());
	}

	@Test
	public void longPressEditsASceneOfAtMostEightChannels() throws Exception {
		// Scene 2 starts with two of its eight places used: channel 3 on and channel 21 off.
		HostSceneryActivity scenery = openControl("+Q2031+Q2210$");
		// A long press on scene tab 2 puts the rows into scene-edit mode and queries that scene.
		scenery.findViewById(R.id.iv_tab_text2).performLongClick();
		waitForRequest("+Q2?");
		waitFor(() -> checked(scenery, 3, R.id.openRBtn));
		assertTrue(checked(scenery, 21, R.id.closeRBtn));
		// A channel that isn't in the scene shows neither button checked.
		assertFalse(checked(scenery, 1, R.id.openRBtn) || checked(scenery, 1, R.id.closeRBtn));
		assertEquals(View.INVISIBLE, scenery.findViewById(R.id.bottom_btns).getVisibility());
		assertEquals("Scene 2", text(scenery, R.id.title_img));

		// With channels 3 and 21 already in the scene, these six fill all eight places. Each press
		// sends +Q2, then the two-digit channel, then 1.
		for (int channel : new int[] { 1, 2, 4, 5, 6, 7 }) {
			press(scenery, channel, R.id.openRBtn);
			waitForRequest(String.format("+Q2%02d1", channel));
		}
		// The ninth channel is refused with a toast, and its button stays unchecked.
		press(scenery, 8, R.id.openRBtn);
		waitFor(() -> "A scene holds at most 8 channels".equals(toast()));
		assertFalse(checked(scenery, 8, R.id.openRBtn));
		// Changing a channel already in the scene still works when the scene is full, because the
		// host checks the size only for new channels.
		press(scenery, 3, R.id.closeRBtn);
		waitForRequest("+Q2030");
		// The host lists the scene in channel order, so 21 comes last, with state 0.
		assertEquals("+Q2011021030041051061071210OK$", alarmHost.reply("+Q2?$"));

		click(scenery, R.id.title_back);
		assertEquals(View.VISIBLE, scenery.findViewById(R.id.bottom_btns).getVisibility());
		// Leaving edit mode queries the switches again, so +C? has gone out twice in all.
		assertEquals(2, alarmHost.requests().stream().filter("+C?"::equals).count());
	}
}
