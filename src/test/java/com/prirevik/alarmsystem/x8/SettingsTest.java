/*
 * Opens each settings screen through the home screen and the settings pager, against a host primed
 * with one reply. Each test checks three things: the screen shows what the host's queries return,
 * OK sends only valid entries, and a new instance reads back what was sent. The local helpers read
 * state from views, and reopen builds a second instance with the same intent. The tall-screen
 * qualifier lets a zone page lay out all its rows, which box reads by position.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirevik.alarmsystem.x8.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** A tall screen, so that a zone page shows all its rows. */
@Config(qualifiers = "w360dp-h1200dp")
public class SettingsTest extends AppTest {

	/** Opens a settings screen from the home screen of a host that has been told hostState. */
	private <T extends Activity> T openSetting(String hostState, int page, int cell, Class<T> type) throws Exception {
		HomeActivity home = openHome();
		alarmHost.reply(hostState);
		click(home, R.id.settingLayout);
		SystemActivity settings = next(home, SystemActivity.class);
		page(settings, page).findViewById(cell).performClick();
		return next(settings, type);
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T reopen(T screen) {
		// Reusing the old intent keeps its extras, such as the zoneNum that SystemZoneEditActivity
		// reads.
		T again = (T) Robolectric.buildActivity(screen.getClass(), screen.getIntent()).setup().get();
		idle();
		return again;
	}

	private void waitForText(Activity screen, int id, String text) throws Exception {
		waitFor(() -> text.equals(text(screen, id)));
	}

	private static int image(Activity screen, int id) {
		// getCreatedFromResId is Robolectric's record of the resource a drawable was made from, so
		// the check names the exact icon.
		return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static boolean on(Activity screen, int id) {
		// A toggle keeps its state as a Boolean tag, and a missing tag counts as off.
		return Boolean.TRUE.equals(screen.findViewById(id).getTag());
	}

	@Test
	public void alarmPhonesShowAndSetEachGroup() throws Exception {
		// +D21555 gives group 2 the SMS flag and 555. +D30777 gives group 3 no SMS flag and 777,
		// so its phone icon shows as selected.
		SystemAlarmPhoneActivity phones = openSetting("+D21555+D30777$", 0, R.id.left_1, SystemAlarmPhoneActivity.class);
		waitForRequest("+D1?+D2?+D3?+D4?+D5?");
		waitForText(phones, R.id.edit_no2, "555");
		assertEquals(R.drawable.icon_sms_slected, image(phones, R.id.sms_2_img));
		assertEquals("777", text(phones, R.id.edit_no3));
		assertEquals(R.drawable.icon_phone_selected, image(phones, R.id.no_3_phone));

		type(phones, R.id.edit_no1, "111");
		click(phones, R.id.sms_1_img);
		// " # " is trimmed and goes out as +D2#, which clears group 2 at the host. Group 5's 16
		// digits are not sent, and group 3 is sent again unchanged.
		type(phones, R.id.edit_no2, " # ");
		type(phones, R.id.edit_no5, "1234567890123456");
		click(phones, R.id.ok_btn);
		waitForRequest("+D11111+D2#+D30777");
		assertTrue(phones.isFinishing());
		waitForText(reopen(phones), R.id.edit_no1, "111");
		// Group 2 reads back with flag 0 and no number, and group 5 never received the long
		// number.
		assertEquals("+D11111OK$+D20OK$+D50OK$", alarmHost.reply("+D1?+D2?+D5?$"));
	}

	@Test
	public void sirenTogglesFollowTheHostAndAreSent() throws Exception {
		// +I11 is sub-command 1 with value 1, so it turns on only the built-in speaker and the
		// host answers "10".
		SystemVoiceActivity siren = openSetting("+I11$", 0, R.id.left_2, SystemVoiceActivity.class);
		waitForRequest("+I?");
		waitFor(() -> on(siren, R.id.btn_voice_1));
		assertFalse(on(siren, R.id.btn_voice_2));
		touch(siren.findViewById(R.id.btn_voice_1));
		touch(siren.findViewById(R.id.btn_voice_2));
		click(siren, R.id.ok_btn);
		// Each toggle goes out as its own sub-command: 1 off, then 2 on.
		waitForRequest("+I10+I21");
		SystemVoiceActivity again = reopen(siren);
		waitFor(() -> on(again, R.id.btn_voice_2) && !on(again, R.id.btn_voice_1));
	}

	@Test
	public void delaysAreShownAndOnlyZeroToFiftyNineIsSent() throws Exception {
		SystemDelayActivity delays = openSetting("+G15+H30$", 0, R.id.left_3, SystemDelayActivity.class);
		waitForRequest("+G?+H?");
		waitForText(delays, R.id.bufang_val, "15");
		waitForText(delays, R.id.alarm_val, "30");
		type(delays, R.id.bufang_val, "59");
		// 60 is outside 0 to 59, so only the +G part is sent and the alarm delay stays 30.
		type(delays, R.id.alarm_val, "60");
		click(delays, R.id.ok_btn);
		waitForRequest("+G59");

		SystemDelayActivity again = reopen(delays);
		waitForText(again, R.id.bufang_val, "59");
		assertEquals("30", text(again, R.id.alarm_val));
		// A non-number is left out as well, and 0 goes out zero-padded as 00.
		type(again, R.id.bufang_val, "ten");
		type(again, R.id.alarm_val, "0");
		click(again, R.id.ok_btn);
		waitForRequest("+H00");
	}

	@Test
	public void smsTipsShowFourTogglesAndTheNumber() throws Exception {
		// Sub-commands 1 and 5 set the first and last of the four tip flags, so the host answers
		// "1001".
		SystemSMSActivity sms = openSetting("+F11+F51+E555$", 0, R.id.right_1, SystemSMSActivity.class);
		waitForRequest("+F?+E?");
		waitForText(sms, R.id.no_edit, "555");
		assertTrue(on(sms, R.id.btn_jiaoliudian) && on(sms, R.id.btn_shuangxiang));
		assertFalse(on(sms, R.id.btn_bufang) || on(sms, R.id.btn_tanyaqi));
		touch(sms.findViewById(R.id.btn_jiaoliudian));
		touch(sms.findViewById(R.id.btn_bufang));
		type(sms, R.id.no_edit, "777");
		click(sms, R.id.ok_btn);
		// OK always sends all four tips in the order 1, 2, 4, 5, and then the number.
		waitForRequest("+F10+F21+F40+F51+E777");

		SystemSMSActivity again = reopen(sms);
		waitForText(again, R.id.no_edit, "777");
		assertTrue(on(again, R.id.btn_bufang));
		type(again, R.id.no_edit, "#");
		click(again, R.id.ok_btn);
		// '#' clears the number, so the +E query comes back with an empty field.
		waitForRequest("+F10+F21+F40+F51+E#");
		assertEquals("+EOK$", alarmHost.reply("+E?$"));
	}

	private static CheckBox box(SystemZoneActivity zones, int page, int row, int id) {
		// Rows are read by position in the page's ListView, which works only if the screen lays
		// out every row.
		return ((ListView) page(zones, page).findViewById(R.id.lv_content)).getChildAt(row).findViewById(id);
	}

	private static SystemZoneEditActivity tapZone(SystemZoneActivity zones, int page, int row) {
		((View) box(zones, page, row, R.id.peijianCBox).getParent().getParent()).performClick();
		return next(zones, SystemZoneEditActivity.class);
	}

	@Test
	public void zonesShowLearnedAndDelayBoxesOnEveryPage() throws Exception {
		// Host indexes 3 and 30 become learned, and 10 and 24 get delay on. Rows run eight to a
		// page, so zone 10 is page 1 row 1 and zone 24 is page 2 row 7. Page 3 starts at index 29,
		// where index 30 is shown as RFID 2, and its fifth row is index 0.
		SystemZoneActivity zones = openSetting("+J103+J130+K101+K241$", 0, R.id.right_2, SystemZoneActivity.class);
		waitForRequest("+J?+K?");
		waitFor(() -> box(zones, 0, 2, R.id.peijianCBox).isChecked());
		assertFalse(box(zones, 0, 3, R.id.peijianCBox).isChecked());
		assertEquals(View.GONE, box(zones, 0, 0, R.id.delayCBox).getVisibility());
		assertTrue(box(zones, 1, 1, R.id.delayCBox).isChecked());
		assertTrue(box(zones, 2, 7, R.id.delayCBox).isChecked());
		assertFalse(box(zones, 2, 6, R.id.delayCBox).isChecked());
		assertTrue(box(zones, 3, 1, R.id.peijianCBox).isChecked());
		assertEquals("RFID 2", ((android.widget.TextView) ((View) box(zones, 3, 1, R.id.peijianCBox).getParent().getParent())
				.findViewById(R.id.tv_fangqu)).getText().toString());

		assertEquals(29, tapZone(zones, 3, 0).getIntent().getIntExtra("zoneNum", -1));
		assertEquals(0, tapZone(zones, 3, 4).getIntent().getIntExtra("zoneNum", -1));
		SystemZoneEditActivity zone10 = tapZone(zones, 1, 1);
		assertEquals(10, zone10.getIntent().getIntExtra("zoneNum", -1));
		assertTrue(((CheckBox) zone10.findViewById(R.id.delayCBox)).isChecked());
	}

	@Test
	public void zoneEditSetsTextDelayLearnAndDelete() throws Exception {
		// The host stores the text found between the zone digits and the closing '#'. It answers a
		// query with four hex digits for each byte of that text.
		SystemZoneActivity zones = openSetting("+L12Back door#$", 0, R.id.right_2, SystemZoneActivity.class);
		// Page 1 row 3 is zone 12.
		SystemZoneEditActivity edit = tapZone(zones, 1, 3);
		waitForRequest("+L12?");
		waitForText(edit, R.id.nameEdit, "Back door");
		click(edit, R.id.delayCBox);
		waitForRequest("+K121");
		click(edit, R.id.xuexi_btn);
		// Learn sends +J1 with the zone and delete sends +J2 with the zone. The host counts any
		// first digit but 1 as not learned, so zone 12 ends unlearned.
		waitForRequest("+J112");
		click(edit, R.id.shanchu_btn);
		waitForRequest("+J212");
		type(edit, R.id.nameEdit, "Front door");
		click(edit, R.id.ok_btn);
		waitForRequest("+L12Front door#");
		assertTrue(edit.isFinishing());
		waitForText(reopen(edit), R.id.nameEdit, "Front door");
		assertEquals("+K000000000000100000000000000000000OK$+J000000000000000000000000000000000OK$", alarmHost.reply("+K?+J?$"));
	}

	@Test
	public void zoneEditRestoresWithHashDropsLongTextAndNeedsAZone() throws Exception {
		SystemZoneActivity zones = openSetting("+L05Hall#$", 0, R.id.right_2, SystemZoneActivity.class);
		SystemZoneEditActivity edit = tapZone(zones, 0, 4);
		assertEquals(View.INVISIBLE, edit.findViewById(R.id.delayCBox).getVisibility());
		waitForText(edit, R.id.nameEdit, "Hall");
		// Fourteen characters are not sent, so the reopened screen still shows Hall.
		type(edit, R.id.nameEdit, "Fourteen chars");
		click(edit, R.id.ok_btn);
		SystemZoneEditActivity again = reopen(edit);
		waitForText(again, R.id.nameEdit, "Hall");
		// A lone '#' goes out as +L05#. The host keeps no text for it, so the query answers with
		// the zone digits alone.
		type(again, R.id.nameEdit, "#");
		click(again, R.id.ok_btn);
		waitForRequest("+L05#");
		assertEquals("+L05OK$", alarmHost.reply("+L05?$"));

		// Without a zoneNum extra, the editor finishes at once.
		assertTrue(Robolectric.buildActivity(SystemZoneEditActivity.class).setup().get().isFinishing());
	}

	@Test
	public void familyNumbersAreShownSetAndCleared() throws Exception {
		// +R1 and +R2 set the two family numbers, which the +R query returns separated by a comma.
		SystemPwdActivity family = openSetting("+R1555+R2666$", 0, R.id.right_3, SystemPwdActivity.class);
		waitForRequest("+R?");
		waitForText(family, R.id.pwd_a_val, "555");
		assertEquals("666", text(family, R.id.pwd_b_val));
		type(family, R.id.pwd_a_val, "#");
		type(family, R.id.pwd_b_val, "777");
		click(family, R.id.ok_btn);
		waitForRequest("+R1#+R2777");
		waitForText(reopen(family), R.id.pwd_b_val, "777");
		// '#' cleared number A, so the field before the comma is empty.
		assertEquals("+R,777OK$", alarmHost.reply("+R?$"));
	}

	@Test
	public void systemPasswordsSendOnlyFourCharacterEntries() throws Exception {
		SystemPwdActivity passwords = openSetting("", 1, R.id.left_2, SystemPwdActivity.class);
		type(passwords, R.id.pwd_a_val, "1234");
		type(passwords, R.id.pwd_b_val, "12");
		click(passwords, R.id.ok_btn);
		waitForRequest("+O11234");
		assertTrue(passwords.isFinishing());
		// The three requests are the home screen's +B?, the empty priming reply and one password
		// command, so the two-character entry sent nothing.
		assertEquals(3, alarmHost.requests().size());
	}

	@Test
	public void centerNumberUserCodeAndUploadAreShownAndSent() throws Exception {
		// +N1 sets the four-digit user code, and +N2 sets the upload flag.
		SystemCIDActivity cid = openSetting("+M555+N10042+N21$", 1, R.id.left_1, SystemCIDActivity.class);
		waitForRequest("+M?+N?");
		waitForText(cid, R.id.center_no_edit, "555");
		assertEquals("0042", text(cid, R.id.center_code_edit));
		assertTrue(on(cid, R.id.uploadFlagBtn));
		type(cid, R.id.center_code_edit, "7");
		touch(cid.findViewById(R.id.uploadFlagBtn));
		click(cid, R.id.ok_btn);
		// The short code is zero-padded to four digits, and the unchanged center number is sent
		// again.
		waitForRequest("+M555+N10007+N20");

		SystemCIDActivity again = reopen(cid);
		waitForText(again, R.id.center_code_edit, "0007");
		assertFalse(on(again, R.id.uploadFlagBtn));
		type(again, R.id.center_no_edit, "#");
		// The non-numeric code is left out, while the center number and upload flag are still
		// sent.
		type(again, R.id.center_code_edit, "abc");
		click(again, R.id.ok_btn);
		waitForRequest("+M#+N20");
	}

	@Test
	public void factoryResetOnlyWithTheConfirmRadioChecked() throws Exception {
		SystemResetActvity reset = openSetting("+G15$", 1, R.id.left_3, SystemResetActvity.class);
		// Without the confirm radio, OK closes the screen and sends nothing.
		click(reset, R.id.ok_btn);
		assertTrue(reset.isFinishing());
		SystemResetActvity again = reopen(reset);
		click(again, R.id.layout_rb_open);
		click(again, R.id.ok_btn);
		waitForRequest("+P1");
		// The log holds the home +B?, the priming +G15 and a single reset.
		assertEquals("[+B?, +G15, +P1]", alarmHost.requests().toString());
		// The reset put the host back in its factory state, where the arm delay is 0.
		assertEquals("+G00OK$", alarmHost.reply("+G?$"));
	}
}
