/*
 * Stand-in for the X8 alarm host (a device, not rebuilt here). It keeps the state that the setting
 * commands of the app's Protocol set, answers each query from that state in the reply formats of
 * P2P2, and queues events (arm state changes and the alarms its caller raises) that go out before
 * the frames of the next reply. The T2u stand-in serves it on the tunnel's local port.
 */
package alarmhost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AlarmHost {

	private static final Map<String, AlarmHost> hosts = new HashMap<String, AlarmHost>();
	private static final String[] ARM_TEXT = { "Away armed", "Home armed", "Disarmed" };
	/** +F sub-commands 1, 2, 4, 5 in reply order. */
	private static final String SMS_TIPS = "1245";
	private static final int SCENE_SIZE = 8;

	private int arm;
	private boolean[] switches;
	private Map<Integer, TreeMap<Integer, Boolean>> scenes;
	private boolean[] phoneSms;
	private String[] phones;
	private String smsNumber;
	private boolean[] smsTips;
	private int armDelay, alarmDelay;
	private boolean builtinSpeaker, wirelessSpeaker;
	private boolean[] learned, delay;
	private String[] texts;
	private String centerNumber, userCode;
	private boolean upload;
	private Map<Integer, String> cidCodes;
	private String[] passwords;
	private String[] familyNumbers;
	private final List<String> events = new ArrayList<String>();
	private final List<String> requests = new ArrayList<String>();

	private AlarmHost() {
		factoryState();
	}

	/** The host behind a device account; made in its factory state on first use. */
	public static synchronized AlarmHost forDevice(String uuid) {
		AlarmHost host = hosts.get(uuid);
		if (host == null) {
			host = new AlarmHost();
			hosts.put(uuid, host);
		}
		return host;
	}

	private void factoryState() {
		arm = 2;
		switches = new boolean[21];
		scenes = new HashMap<Integer, TreeMap<Integer, Boolean>>();
		for (int n = 1; n <= 4; n++) {
			scenes.put(n, new TreeMap<Integer, Boolean>());
		}
		phoneSms = new boolean[6];
		phones = new String[] { "", "", "", "", "", "" };
		smsNumber = "";
		smsTips = new boolean[4];
		armDelay = alarmDelay = 0;
		builtinSpeaker = wirelessSpeaker = false;
		learned = new boolean[33];
		delay = new boolean[33];
		texts = new String[33];
		centerNumber = "";
		userCode = "0000";
		upload = false;
		cidCodes = new HashMap<Integer, String>();
		passwords = new String[4];
		familyNumbers = new String[] { "", "", "" };
	}

	/** Raises an alarm: the event goes out with the next reply. */
	public synchronized void alarm(int zone, int code, String text) {
		events.add(String.format("+Z%02d%02x%s$", zone, code, text));
	}

	/** One exchange on a tunnel connection: a request up to its '$', then the reply. */
	public void serve(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) >= 0 && b != '$') {
			request.write(b);
		}
		OutputStream out = socket.getOutputStream();
		out.write(reply(new String(request.toByteArray(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** The commands of every request so far, in order, without their passwords. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(requests);
	}

	/**
	 * Answers "&lt;password&gt;&lt;commands&gt;[$]": the queued events, then a frame for each query,
	 * each followed by '$', or "OK$" when there is no frame.
	 */
	public synchronized String reply(String request) {
		StringBuilder reply = new StringBuilder();
		for (String event : events) {
			reply.append(event);
		}
		events.clear();
		StringBuilder frames = new StringBuilder();
		int start = request.indexOf('+');
		String commands = start < 0 ? "" : request.substring(start).replace("$", "");
		requests.add(commands);
		for (String command : commands.split("\\+")) {
			if (command.length() > 0) {
				String frame = apply(command.charAt(0), command.substring(1));
				if (frame != null) {
					frames.append('+').append(command.charAt(0)).append(frame).append("OK$");
				}
			}
		}
		return reply.append(frames.length() > 0 ? frames : "OK$").toString();
	}

	private static int num(String s, int from, int to) {
		return Integer.parseInt(s.substring(from, to));
	}

	private static String digits(boolean[] flags) {
		StringBuilder s = new StringBuilder();
		for (boolean f : flags) {
			s.append(f ? '1' : '0');
		}
		return s.toString();
	}

	private static String clearOr(String arg) {
		return arg.equals("#") ? "" : arg;
	}

	/** Applies one command (its letter and arguments); returns a query's frame body, else null. */
	private String apply(char letter, String a) {
		boolean query = a.endsWith("?");
		switch (letter) {
		case 'A': {
			int state = num(a, 0, 1);
			if (state != arm && state <= 2) {
				events.add(String.format("+Z00%02x%s$", 0x1d + state, ARM_TEXT[state]));
			}
			arm = state;
			return null;
		}
		case 'B':
			return query ? String.valueOf(arm) : null;
		case 'C':
			if (query) {
				return digits(switches);
			}
			if (a.startsWith("99")) {
				for (Map.Entry<Integer, Boolean> e : scenes.get(num(a, 2, 3)).entrySet()) {
					switches[e.getKey() == 21 ? 0 : e.getKey()] = e.getValue();
				}
			} else {
				switches[num(a, 0, 2)] = a.charAt(2) == '1';
			}
			return null;
		case 'D': {
			int group = num(a, 0, 1);
			if (query) {
				return group + (phoneSms[group] ? "1" : "0") + phones[group];
			}
			phoneSms[group] = !a.endsWith("#") && a.charAt(1) == '1';
			phones[group] = a.endsWith("#") ? "" : a.substring(2);
			return null;
		}
		case 'E':
			if (query) {
				return smsNumber;
			}
			smsNumber = clearOr(a);
			return null;
		case 'F':
			if (query) {
				return digits(smsTips);
			}
			smsTips[SMS_TIPS.indexOf(a.charAt(0))] = a.charAt(1) == '1';
			return null;
		case 'G':
			if (query) {
				return String.format("%02d", armDelay);
			}
			armDelay = num(a, 0, 2);
			return null;
		case 'H':
			if (query) {
				return String.format("%02d", alarmDelay);
			}
			alarmDelay = num(a, 0, 2);
			return null;
		case 'I':
			if (query) {
				return (builtinSpeaker ? "1" : "0") + (wirelessSpeaker ? "1" : "0");
			}
			if (a.charAt(0) == '1') {
				builtinSpeaker = a.charAt(1) == '1';
			} else {
				wirelessSpeaker = a.charAt(1) == '1';
			}
			return null;
		case 'J':
			if (query) {
				return digits(learned);
			}
			learned[num(a, 1, 3)] = a.charAt(0) == '1';
			return null;
		case 'K':
			if (query) {
				return digits(delay);
			}
			delay[num(a, 0, 2)] = a.charAt(2) == '1';
			return null;
		case 'L': {
			int zone = num(a, 0, 2);
			if (query) {
				return a.substring(0, 2) + hex(texts[zone]);
			}
			texts[zone] = a.length() > 3 ? a.substring(2, a.length() - 1) : null;
			return null;
		}
		case 'M':
			if (query) {
				return centerNumber;
			}
			centerNumber = clearOr(a);
			return null;
		case 'N':
			if (query) {
				return userCode + (upload ? "1" : "0");
			}
			if (a.charAt(0) == '1') {
				userCode = a.substring(1, 5);
			} else if (a.charAt(0) == '2') {
				upload = a.charAt(1) == '1';
			} else {
				cidCodes.put(num(a, 1, 3), a.substring(3, 6));
			}
			return null;
		case 'O':
			passwords[num(a, 0, 1)] = a.substring(1);
			return null;
		case 'P':
			factoryState();
			return null;
		case 'Q': {
			int n = num(a, 0, 1);
			TreeMap<Integer, Boolean> scene = scenes.get(n);
			if (query) {
				StringBuilder s = new StringBuilder().append(n);
				for (Map.Entry<Integer, Boolean> e : scene.entrySet()) {
					s.append(String.format("%02d", e.getKey())).append(e.getValue() ? '1' : '0');
				}
				return s.toString();
			}
			if (a.endsWith("#")) {
				scene.clear();
			} else if (scene.size() < SCENE_SIZE || scene.containsKey(num(a, 1, 3))) {
				scene.put(num(a, 1, 3), a.charAt(3) == '1');
			}
			return null;
		}
		case 'R':
			if (query) {
				return familyNumbers[1] + "," + familyNumbers[2];
			}
			familyNumbers[num(a, 0, 1)] = clearOr(a.substring(1));
			return null;
		default:
			return null;
		}
	}

	/** 4 hex digits a byte of the text, as the app's ProtocolUtil reads it. */
	private static String hex(String text) {
		StringBuilder s = new StringBuilder();
		if (text != null) {
			for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
				s.append(String.format("%04X", b & 0xFF));
			}
		}
		return s.toString();
	}
}
