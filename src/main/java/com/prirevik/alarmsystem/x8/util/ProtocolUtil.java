/*
 * Sends commands to the current host and turns its reply into UI updates. There are also small
 * string helpers for text between markers and hex byte encoding. sndMessage does nothing unless
 * AppConstants.currentHost is set. It prefixes the host password, adds the "$" terminator and
 * sends over P2P.p2pSend. It then cuts the reply into frames, parses each frame and routes the
 * result by its class to BaseActivity or BaseFragmentActivity.
 */
package com.prirevik.alarmsystem.x8.util;

import android.text.TextUtils;
import android.util.Log;

import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.activity.BaseActivity;
import com.prirevik.alarmsystem.x8.activity.BaseFragmentActivity;

public class ProtocolUtil {

	/**
	 * Returns the text after the first subStr1, up to the next subStr2. For example, sub("+G05OK",
	 * "+G", "OK") has start 2 and end 4, so it returns "05". The result is null when either marker
	 * is missing, or when subStr2 only occurs before the end of subStr1.
	 */
	public static String sub(String src, String subStr1, String subStr2){
		String res = null;
		if(src.contains(subStr1) && src.contains(subStr2)){
			int start = src.indexOf(subStr1) + subStr1.length();
			int end = src.indexOf(subStr2, start);
			
			if (end >= 0) {
				res = src.substring(start, end);
			}
		}
		
		return res;
	}
	
	private static void parseMessage(String msg){
		
	}
	
	/**
	 * Blocking call; the Protocol senders run it on their own threads. It always returns null, and
	 * results reach the UI only through the requestUpdate calls.
	 */
	public static Object sndMessage(String msg){
		if (AppConstants.currentHost != null) {
			try {
				Log.e("ProtocolUtil", "req:" + msg + Protocol.CHAR_SPLIT);
				// The host password goes in front of every command, but the log line above leaves
				// it out. For example, "+A0" is sent as the password followed by "+A0$".
				String cmd = AppConstants.currentHost.hostpwd + msg + Protocol.CHAR_SPLIT;

                String tmp = P2P.p2pSend(cmd);
				
				// 响应中可能包含多条结果：+Z开头的以'$'结尾，其余以"OK"结尾
				do {
					int pos1 = 0;
					int pos2 = 0;
					
					// A "+Z" frame runs up to and including its first '$'. Any other frame runs up
					// to its "OK". For example, "+B1OK$+C...OK" first yields "+B1OK".
					if(tmp.startsWith("+Z")){		
						pos1 = tmp.indexOf("+");
						pos2 = tmp.indexOf("$") + 1;
					}else{
						pos1 = tmp.indexOf("+");
						pos2 = tmp.indexOf("OK") + 2;						
					}
					
					if (pos1 >= 0 && pos2 > 0) {		
						String s = tmp.substring(pos1, pos2);
						Object o = P2P2.parseData(s);
						if(o != null){
							// A B reply updates both indicators. It is not one of C/J/K/Q, so it
							// also reaches BaseActivity.requestUpdateUI below.
							if(o instanceof ProtocolQuery.B){
								BaseActivity.requestUpdateIndicator((ProtocolQuery.B) o);
								BaseFragmentActivity.requestUpdateIndicator((ProtocolQuery.B) o);
							}
							
							if(o instanceof ProtocolQuery.C 
									|| o instanceof ProtocolQuery.J
									|| o instanceof ProtocolQuery.K
									|| o instanceof ProtocolQuery.Q){
								
								BaseFragmentActivity.requestUpdateUI(o);
							}else{
								BaseActivity.requestUpdateUI(o);
							}
						}	
						
						// Drops the frame just handled and one '$' separator if present. In the
						// example, "$+C...OK" becomes "+C...OK" for the next pass.
						tmp = tmp.substring(pos2);
						if (tmp.startsWith("$")) {
							tmp = tmp.substring(1);
						}
						
					}else{
						// Stops once no '+' is left, or a +Z frame has no '$'.
						break;
					}
					
				} while (!TextUtils.isEmpty(tmp));
			} catch (Exception e) {
				// Any exception here is only printed: a null reply, for example, or substring
				// bounds that are out of range. This ends the handling of any frames still left.
				e.printStackTrace();
			}
		}		
		
		
		return null;
	}
	
	
	public static String decUnicodeStr(String unicodeStr) {
		String val = null;
		
		if (unicodeStr != null && unicodeStr.trim().length() >= 1) {
			int len = unicodeStr.length();
			// Each group of 4 hex digits becomes one byte, keeping only the low 8 bits. For
			// example, "00410042" gives the bytes 0x41 and 0x42, read with the platform default
			// charset. A group that is not hex leaves a 0 byte. Input that is null, blank or not a
			// multiple of 4 in length gives null.
			if (len % 4 == 0) {
				byte[] bt = new byte[len / 4];
				for (int idx = 0; idx < len / 4; idx++) {
					String tmp = unicodeStr.substring(idx * 4, idx * 4 + 4);
					int tmpN = 0;
					try {
						tmpN = Integer.parseInt(tmp, 16);
					} catch (Exception e) {
						continue;
					}
					bt[idx] = (byte) (tmpN);
				}
				val = new String(bt);
			}
		}
		return val;
	}	

	/**
	 * encode each byte of the string as 4 hex digits
	 */
	public static String encUnicodeStr(String number) {
		String val = null;
		if (number != null && number.trim().length() >= 1) {
			// The input is trimmed before encoding, and its bytes use the platform default
			// charset, so a character that takes several bytes yields several 4-digit groups. Null
			// or blank input gives null.
			byte[] bt = number.trim().getBytes();
			val = "";
			for (int idx = 0; idx < bt.length; idx++) {
				// The 0xFF mask stops negative bytes from being sign-extended. For example, byte
				// -1 becomes 255 and is written as "00FF", which decUnicodeStr turns back into the
				// same byte.
				val += String.format("%04X", bt[idx] & 0xFF);
			}
		}
		return val;
	}	

	public static class TipMessage {
		public int contentCode;
		public String msg;
		public int zoneNum;
	}
}
