package com.prirevik.alarmsystem.x8.util;

import com.prirevik.alarmsystem.x8.activity.BaseActivity;

/**
 * Reads the host's reply frames (ProtocolUtil.sndMessage cuts a reply into frames). Each frame is
 * the letter of its request and a body ending in "OK"; digits d are 0 or 1:
 * <pre>
 * +B&lt;a&gt;OK            B: armState a (0 away armed, 1 home armed, 2 disarmed)
 * +C&lt;21 d&gt;OK         C: wiredFlag (switch 00), channelMap 1..20
 * +DX&lt;p&gt;&lt;num&gt;OK     D: group X, smsFlag p, phoneNum (may be empty)
 * +E&lt;num&gt;OK          E: phoneNum
 * +F&lt;4 d&gt;OK          F: map 0..3 = restore, arm, low voltage, zone fault
 * +G&lt;XX&gt;OK +H&lt;XX&gt;OK  G / H: timeout
 * +I&lt;2 d&gt;OK          I: interSpeakerFlag, outerSpeakerFlag
 * +J&lt;33 d&gt;OK         J: zones 00..32 learned; zoneMap 0..23 = zones 1..24, rfidMap 0..3 = 29..32
 * +K&lt;33 d&gt;OK         K: map zone 00..32 -&gt; delay on
 * +LXX&lt;hex&gt;OK        L: zoneNum XX, content (ProtocolUtil's hex text)
 * +M&lt;num&gt;OK          M: phoneNum
 * +N&lt;XXXX&gt;&lt;d&gt;OK     N: userCode, uploadFlag
 * +QN&lt;XXY...&gt;OK      Q: scence N, map channel XX -&gt; Y (1 open)
 * +R&lt;A&gt;,&lt;B&gt;OK        R: ANumber, BNumber
 * +Z&lt;zone 2 digits&gt;&lt;code 2 hex&gt;&lt;text&gt;$   an event: ProtocolUtil.TipMessage
 * </pre>
 * A setting is answered with "OK$" alone, which holds no frame.
 */
public class P2P2 {

	/**
	 * 查询主机布防状态; blocks on the network, so call it off the UI thread.
	 */
	public static void queryB() {
		ProtocolUtil.sndMessage(Protocol.queryProtoB());
	}

	private static boolean flag(String body, int index) {
		return body.charAt(index) == '1';
	}

	/**
	 * Turns one frame into the ProtocolQuery object of its letter, an event into a TipMessage
	 * (after BaseActivity.showNotify), and anything else into null.
	 */
	public static Object parseData(String frame) {
		if (frame == null || frame.length() < 2 || frame.charAt(0) != '+') {
			return null;
		}
		char letter = frame.charAt(1);
		if (letter == 'Z') {
			ProtocolUtil.TipMessage tip = new ProtocolUtil.TipMessage();
			tip.zoneNum = Integer.parseInt(frame.substring(2, 4));
			tip.contentCode = Integer.parseInt(frame.substring(4, 6), 16);
			tip.msg = ProtocolUtil.sub(frame, frame.substring(0, 6), Protocol.CHAR_SPLIT);
			BaseActivity.showNotify(tip.zoneNum, tip.contentCode, tip.msg);
			return tip;
		}
		String body = ProtocolUtil.sub(frame, frame.substring(0, 2), "OK");
		if (body == null) {
			return null;
		}
		switch (letter) {
		case 'B':
			return new ProtocolQuery.B(Integer.parseInt(body));
		case 'C': {
			ProtocolQuery.C c = new ProtocolQuery.C();
			c.wiredFlag = flag(body, 0);
			for (int i = 1; i <= 20; i++) {
				c.channelMap.put(i, flag(body, i));
			}
			return c;
		}
		case 'D': {
			ProtocolQuery.D d = new ProtocolQuery.D();
			d.group = body.charAt(0) - '0';
			d.smsFlag = flag(body, 1);
			d.phoneNum = body.substring(2);
			return d;
		}
		case 'E': {
			ProtocolQuery.E e = new ProtocolQuery.E();
			e.phoneNum = body;
			return e;
		}
		case 'F': {
			ProtocolQuery.F f = new ProtocolQuery.F();
			for (int i = 0; i < 4; i++) {
				f.map.put(i, flag(body, i));
			}
			return f;
		}
		case 'G': {
			ProtocolQuery.G g = new ProtocolQuery.G();
			g.timeout = Integer.parseInt(body);
			return g;
		}
		case 'H': {
			ProtocolQuery.H h = new ProtocolQuery.H();
			h.timeout = Integer.parseInt(body);
			return h;
		}
		case 'I': {
			ProtocolQuery.I i = new ProtocolQuery.I();
			i.interSpeakerFlag = flag(body, 0);
			i.outerSpeakerFlag = flag(body, 1);
			return i;
		}
		case 'J': {
			ProtocolQuery.J j = new ProtocolQuery.J();
			for (int i = 0; i < 24; i++) {
				j.zoneMap.put(i, flag(body, i + 1));
			}
			for (int i = 0; i < 4; i++) {
				j.rfidMap.put(i, flag(body, i + 29));
			}
			return j;
		}
		case 'K': {
			ProtocolQuery.K k = new ProtocolQuery.K();
			for (int i = 0; i <= 32; i++) {
				k.map.put(i, flag(body, i));
			}
			return k;
		}
		case 'L': {
			ProtocolQuery.L l = new ProtocolQuery.L();
			l.zoneNum = Integer.parseInt(body.substring(0, 2));
			l.content = body.substring(2);
			return l;
		}
		case 'M': {
			ProtocolQuery.M m = new ProtocolQuery.M();
			m.phoneNum = body;
			return m;
		}
		case 'N': {
			ProtocolQuery.N n = new ProtocolQuery.N();
			n.userCode = body.substring(0, 4);
			n.uploadFlag = flag(body, 4);
			return n;
		}
		case 'Q': {
			ProtocolQuery.Q q = new ProtocolQuery.Q();
			q.scence = body.charAt(0) - '0';
			for (int i = 1; i + 3 <= body.length(); i += 3) {
				q.map.put(Integer.parseInt(body.substring(i, i + 2)), body.charAt(i + 2) - '0');
			}
			return q;
		}
		case 'R': {
			ProtocolQuery.R r = new ProtocolQuery.R();
			int comma = body.indexOf(',');
			r.ANumber = body.substring(0, comma);
			r.BNumber = body.substring(comma + 1);
			return r;
		}
		default:
			return null;
		}
	}
}
