/*
 * Sets up a peer-to-peer tunnel through the T2u library and sends text requests over it. p2pInit
 * starts a background thread that initialises the library and waits for its server. It then checks
 * the device by UUID, opens a local port and stores it in the shared static port. Next it records
 * a local IPv4 address in serverAddr and reports success or failure to HomeActivity. p2pSend
 * connects to serverAddr and port and reads until the reply ends with "$", so it needs a
 * successful p2pInit first or it returns null; p2pDestroy releases the port and resets it.
 */
package com.prirevik.alarmsystem.x8.util;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.prirevik.alarmsystem.x8.activity.HomeActivity;
import com.vveye.T2u;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public class P2P {
	/**
	 * Negative codes returned by p2pServerInit and then stored in port; any value below zero means
	 * no tunnel is open.
	 */
	public static final int P2P_ERR_INIT = -1;
	public static final int P2P_SERVER_NOT_ONLINE = -2;
	public static final int P2P_DEVICE_NOT_ONLINE = -3;
	public static final int P2P_UNKOWN = -4;
	
	private static InetAddress serverAddr = null;
	/**
	 * Written by the init thread and read by p2pSend; holds P2P_UNKOWN until a port is opened.
	 */
	private static int port = P2P_UNKOWN;
	/**
	 * Read buffer reused by every p2pSend call; that method is synchronized, so calls do not
	 * overlap on it.
	 */
	private static byte[] buffer = new byte[4096];
	
	/**
	 * Returns the first non-loopback IPv4 address, taking interfaces in enumeration order, or null
	 * if none is found or an error occurs.
	 */
	private static String getIPAddress() {
		try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            if (interfaces == null || interfaces.size() < 1) {
				return null;
			}
			
            for (NetworkInterface intf : interfaces) {
            	List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
            	
                for (InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress().toUpperCase();
                        
                        if (InetAddressUtils.isIPv4Address(sAddr)) {
                        	return sAddr;
                        }
                    }
                }
            }
            return null;
        } catch (Exception ex) {
        	ex.printStackTrace();
        }
        return null;	
	}

	/**
	 * 销毁P2P
	 */
	public static synchronized void p2pDestroy() {
		// Runs on its own thread, so this method returns before the port is released; nothing
		// happens if no port is open.
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (port > 0) {
					T2u.DelPort((char)port);
					T2u.Exit();
					port = P2P_UNKOWN;
				}
			}
		}).start();
	}
	
	/**
	 * 初始化P2P服务
	 * @param strUUID
	 * @param strPwd
	 */
	public static synchronized void p2pInit(final String strUUID,
			final String strPwd) {
		Log.e("alarmdev", "p2pInit()");
		if (TextUtils.isEmpty(strUUID) || TextUtils.isEmpty(strPwd)) {
			HomeActivity.showFail();
			return;
		}
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// On failure port keeps the negative error code, which also makes p2pSend return
				// null.
				port = p2pServerInit(strUUID, strPwd);
				if (port < 0) {
					HomeActivity.showFail();
					return;
				}

				String strIP = getIPAddress();
				Log.i("IP","IP:" + strIP + " Port:" + port);
				
				try {
					serverAddr = InetAddress.getByName(strIP);
					HomeActivity.showSuccess();
					P2P2.queryB();
				} catch (Exception e) {
					HomeActivity.showFail();
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 初始化P2p服务，返回端口为-1则初始化失败
	 * 
	 * @param strUUID
	 * @param strPwd
	 */
	private static int p2pServerInit(String strUUID, String strPwd) {
		int intWaitTime = 0;
		int intPort = P2P_UNKOWN;
		int intStatus;

		try {
			T2u.Init("nat.vveye.net", (char) 8000, "");
		} catch (Exception e) {
			e.printStackTrace();
			return P2P_ERR_INIT;
		}

		byte[] result = new byte[1500];
		T2u.Search(result);

		// Polls once a second while the status is 0; the counter passes 3 after the fourth sleep,
		// so it waits at most about four seconds before the status must equal 1.
		while (T2u.Status() == 0) {
			SystemClock.sleep(1000);
			if (++intWaitTime > 3) {
				break;
			}
		}

		if (T2u.Status() != 1) {
			return P2P_SERVER_NOT_ONLINE;
		}

		intStatus = T2u.Query(strUUID);

		if (intStatus > 0) {// 打开端口
			// Also assigns the static port directly; p2pInit then stores the same return value
			// again.
			intPort = port = T2u.AddPortV3(strUUID, strPwd, "127.0.0.1", (char) 8080,
					(char) 0);
		} else {
			return P2P_DEVICE_NOT_ONLINE;
		}

		return intPort;
	}

	/**
	 * 发送Socket消息
	 * @param StrSend
	 */
	public static synchronized String p2pSend(String StrSend) {
		Socket so = null;
		String retStr;
		OutputStream os = null;
		InputStream is = null;
		String tmp;

		try {
			Arrays.fill(buffer, (byte) 0);
			if (port < 0) {
				return null;
			}

			so = new Socket(serverAddr, port);
			// Each read waits up to three seconds; a timeout throws, and the method then returns
			// null.
			so.setSoTimeout(3000);

			os = so.getOutputStream();
			is = so.getInputStream();

			os.write(StrSend.getBytes());
			os.flush();

			int len = 0;
			retStr = "";
			// Joins chunks until the text ends with "$" or the stream closes; for example, chunks
			// "OK" and "1$" give "OK1$".
			while ((len = is.read(buffer)) > -1) {

				tmp = new String(buffer, 0, len); 
				Log.e("alarmdev", "tmp====" + tmp);
				retStr = retStr + tmp;

				if (retStr.endsWith("$")) {
					break;
				}

				// Clears the buffer and pauses half a second before the next read.
				Arrays.fill(buffer, (byte) 0);
				SystemClock.sleep(500);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("alarmdev", "p2pSend error: " + e.getMessage());
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}	
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return retStr;
	}
}
