/*
 * Checks the app's alarm-host protocol from both ends. One side is the frames that P2P2.parseData
 * turns into ProtocolQuery replies or tip messages. The other is the commands that Protocol builds
 * and that reach the host, and the replies that travel on to open screens and notifications. Most
 * tests open the home screen and then talk through alarmHost, whose stored settings and queued
 * events carry over from one call to the next within a test.
 */
package com.prirevik.alarmsystem.x8;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.activity.BaseActivity;
import com.prirevik.alarmsystem.x8.activity.BaseFragmentActivity;
import com.prirevik.alarmsystem.x8.activity.HomeActivity;
import com.prirevik.alarmsystem.x8.activity.HostSceneryActivity;
import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.activity.SystemDelayActivity;
import com.prirevik.alarmsystem.x8.util.P2P;
import com.prirevik.alarmsystem.x8.util.P2P2;
import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;
import com.prirevik.alarmsystem.x8.util.ProtocolUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

public class ProtocolTest extends AppTest {

	/**
	 * The cast is unchecked: the type of the caller's variable picks T, so a frame of another
	 * letter fails with a ClassCastException at the assignment.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T parse(String frame) {
		return (T) P2P2.parseData(frame);
	}

	/**
	 * Reads a posted notification back by its id from the Robolectric shadow of the
	 * NotificationManager. The event notices below are all checked under id 1.
	 */
	private static Notification notice(int id) {
		NotificationManager manager = (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(id);
	}

	@Test
	public void protocolCallsThatNoScreenUsesReachTheHost() throws Exception {
		openHome();
		// The host logs the command without its password, as "+A3". Arm state 3 queues no event,
		// since only states 0 to 2 do, but it is still stored, as the +B query then shows.
		Protocol.protoA_CriticalARM();
		waitForRequest("+A3");
		assertEquals("+B3OK$", alarmHost.reply("+B?$"));

		// This sets channel 01 of scene 2 on, so the clear has something to remove. Afterwards the
		// +Q2 query holds only the scene digit, which gives "+Q2OK$".
		alarmHost.reply("+Q2011$");
		MainApplication.sendInstruction(Protocol.buildScenceClearStr(2));
		waitForRequest("+Q2#");
		assertEquals("+Q2OK$", alarmHost.reply("+Q2?$"));
		// Scene 5 here and zone 21 below build an empty string instead of a command.
		assertEquals("", Protocol.buildScenceClearStr(5));

		// The command is +N3, then the two-digit zone 05, then the three-digit value 130.
		MainApplication.sendInstruction(Protocol.buildCenterCtrlZoneStr(5, 130));
		waitForRequest("+N305130");
		assertEquals("", Protocol.buildCenterCtrlZoneStr(21, 130));

		// Each character becomes four hex digits, and the surrounding spaces are trimmed first.
		// "Zone 1" gives 6 × 4 = 24 digits, starting with 005A for 'Z'. A length that isn't a
		// multiple of four decodes to null.
		String hex = ProtocolUtil.encUnicodeStr(" Zone 1 ");
		assertEquals("005A006F006E006500200031", hex);
		assertEquals("Zone 1", ProtocolUtil.decUnicodeStr(hex));
		assertNull(ProtocolUtil.decUnicodeStr("005A0"));
	}

	@Test
	public void aReplyOfSeveralFramesWithAnEventReachesTheScreenAndTheNotice() throws Exception {
		openHome();
		// One reply sets both delays. The alarm then waits in the host's event list and goes out
		// ahead of the frames of the next reply, the one to the delay screen's query:
		// "+Z1203Smoke$+G15OK$+H30OK$". The app has to split that into three frames.
		alarmHost.reply("+G15+H30$");
		alarmHost.alarm(12, 0x03, "Smoke");
		SystemDelayActivity delays = Robolectric.buildActivity(SystemDelayActivity.class).setup().get();
		waitFor(() -> "30".equals(text(delays, R.id.alarm_val)));
		assertEquals("15", text(delays, R.id.bufang_val));
		// The notice takes its title from the zone number and its text from the event text.
		assertEquals("Zone 12", shadowOf(notice(1)).getContentTitle());
		assertEquals("Smoke", shadowOf(notice(1)).getContentText());
	}

	@Test
	public void aReplyCutOffInsideAnEventFrameEndsTheSplitting() throws Exception {
		openHome();
		// Reflection points P2P's static port field at a local server socket, so queryB reaches a
		// peer that answers with an unfinished frame.
		try (ServerSocket peer = new ServerSocket(0)) {
			Field port = P2P.class.getDeclaredField("port");
			port.setAccessible(true);
			port.setInt(null, peer.getLocalPort());
			Thread send = new Thread(P2P2::queryB);
			send.setDaemon(true);
			send.start();
			try (Socket connection = peer.accept()) {
				InputStream request = connection.getInputStream();
				// Reads up to the request's '$', or to the end of the stream, before answering.
				for (int b = 0; b >= 0 && b != '$'; b = request.read()) {
				}
				// The event frame lacks its closing '$' and the socket closes right after it. The
				// test passes only if queryB returns within 5 s.
				connection.getOutputStream().write("+Z1203Smoke".getBytes());
			}
			send.join(5000);
			assertFalse(send.isAlive());
		}
	}

	@Test
	public void aReplyPostedJustBeforeItsScreenPausesStillReachesIt() {
		AppConstants.currentHost = null;
		ActivityController<SystemDelayActivity> delays = Robolectric.buildActivity(SystemDelayActivity.class).setup();
		// The update is posted before the pause but runs only when idle runs, after it. The
		// assertion shows the paused screen still applies it.
		BaseActivity.requestUpdateUI(P2P2.parseData("+G15OK"));
		delays.pause();
		idle();
		assertEquals("15", text(delays.get(), R.id.bufang_val));

		ActivityController<HostSceneryActivity> scenery = Robolectric.buildActivity(HostSceneryActivity.class).setup();
		// The same holds for the fragment-based screen: both a switch update and a message request
		// posted before the pause show up after idle.
		BaseFragmentActivity.requestUpdateUI(P2P2.parseData("+C100000000000000000001OK"));
		BaseFragmentActivity.requestShowMessage();
		scenery.pause();
		idle();
		assertTrue(AppConstants.scenesMap.get(20).openFlag && AppConstants.scenesMap.get(21).openFlag);
		assertEquals("A scene holds at most 8 channels", toast());
	}

	@Test
	public void eachLetterFrameParsesIntoItsReply() {
		// A frame is a '+', a letter, fixed-width fields and a closing "OK". Without the "OK" it
		// parses to null, as unknownFramesGiveNothing shows.
		assertEquals(1, ((ProtocolQuery.B) parse("+B1OK")).armState);
		// The first of the 21 digits is the wired flag, and the other 20 become channel flags.
		// Here the last digit sets channel 20, and channel 1 stays off.
		ProtocolQuery.C c = parse("+C100000000000000000001OK");
		assertTrue(c.wiredFlag);
		assertEquals(20, c.channelMap.size());
		assertTrue(c.channelMap.get(20) && !c.channelMap.get(1));
		// The frame holds the group digit, the SMS flag digit, and then the number up to "OK": 3,
		// 1 and "555".
		ProtocolQuery.D d = parse("+D31555OK");
		assertEquals(3, d.group);
		assertTrue(d.smsFlag);
		assertEquals("555", d.phoneNum);
		assertEquals("123", ((ProtocolQuery.E) parse("+E123OK")).phoneNum);
		// The flags are keyed from 0, one per digit in order.
		assertEquals("{0=true, 1=false, 2=false, 3=true}", ((ProtocolQuery.F) parse("+F1001OK")).map.toString());
		assertEquals(7, ((ProtocolQuery.G) parse("+G07OK")).timeout);
		assertEquals(59, ((ProtocolQuery.H) parse("+H59OK")).timeout);
		ProtocolQuery.I i = parse("+I01OK");
		assertTrue(!i.interSpeakerFlag && i.outerSpeakerFlag);
		ProtocolQuery.J j = parse("+J010000000000000000000000000001000OK");
		assertTrue(j.zoneMap.get(0) && !j.zoneMap.get(23));
		assertEquals(24, j.zoneMap.size());
		assertTrue(j.rfidMap.get(0) && !j.rfidMap.get(3));
		ProtocolQuery.K k = parse("+K000000000000000000000000000000001OK");
		assertTrue(k.map.get(32) && !k.map.get(0));
		// A two-digit zone number comes first, and the text after it is kept as its hex digits,
		// not decoded.
		ProtocolQuery.L l = parse("+L120041OK");
		assertEquals(12, l.zoneNum);
		assertEquals("0041", l.content);
		assertEquals("9", ((ProtocolQuery.M) parse("+M9OK")).phoneNum);
		ProtocolQuery.N n = parse("+N12341OK");
		assertEquals("1234", n.userCode);
		assertTrue(n.uploadFlag);
		// After the scene digit, each three-character group is a two-digit channel and its state.
		// "011" is channel 1 on and "210" is channel 21 off.
		ProtocolQuery.Q q = parse("+Q3011210OK");
		assertEquals(3, q.scence);
		assertEquals("{1=1, 21=0}", q.map.toString());
		// The two family numbers are split at the comma.
		ProtocolQuery.R r = parse("+R1,2OK");
		assertEquals("1", r.ANumber);
		assertEquals("2", r.BNumber);
	}

	@Test
	public void emptyNumbersParseAsEmptyText() {
		// A number field with nothing in it gives an empty string, not null, in each of these
		// frames.
		ProtocolQuery.D d = parse("+D40OK");
		assertEquals(4, d.group);
		assertEquals("", d.phoneNum);
		assertEquals("", ((ProtocolQuery.E) parse("+EOK")).phoneNum);
		assertEquals("", ((ProtocolQuery.L) parse("+L07OK")).content);
		ProtocolQuery.R r = parse("+R,OK");
		assertEquals("", r.ANumber);
		assertEquals("", r.BNumber);
	}

	@Test
	public void anArmStateEventRaisesANoticeMovesTheTopBarAndBecomesATip() {
		AppConstants.lastIndex = -1;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// Parsing a Z frame also posts the notification and the top-bar update. Code 0x1d is the
		// code the host sends for arm state 0. With it the notice uses the sms sound, and the
		// sound doesn't repeat, since FLAG_INSISTENT is clear.
		ProtocolUtil.TipMessage tip = parse("+Z071dAway armed$");
		assertEquals(7, tip.zoneNum);
		assertEquals(0x1d, tip.contentCode);
		assertEquals("Away armed", tip.msg);
		assertEquals("Zone 7", shadowOf(notice(1)).getContentTitle());
		assertTrue(notice(1).sound.toString().endsWith("/" + R.raw.sms));
		assertEquals(0, notice(1).flags & Notification.FLAG_INSISTENT);
		idle();
		// The top bar's text color changes only after idle runs the update that the parse posted.
		assertEquals(0xffffff00, ((TextView) home.findViewById(R.id.lijia_txt)).getCurrentTextColor());
	}

	@Test
	public void unknownFramesGiveNothing() {
		// Each of these yields null: an unknown letter, text without '+', a frame without "OK",
		// and empty input.
		assertNull(P2P2.parseData("+X1OK"));
		assertNull(P2P2.parseData("OK"));
		assertNull(P2P2.parseData("+B1"));
		assertNull(P2P2.parseData(""));
	}
}
