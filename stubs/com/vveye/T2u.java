/*
 * Stand-in for the vendor's native P2P tunnel library (not served by any registry). It reaches no
 * server: Init marks it online, a device counts as online when its uuid is not empty, and
 * AddPortV3 opens the tunnel's local end as a server socket on this machine, served by the
 * alarm-host stand-in (alarmhost.AlarmHost) of that uuid.
 */
package com.vveye;

import alarmhost.AlarmHost;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class T2u {

	private static volatile boolean online = false;
	private static final Map<Integer, ServerSocket> ports = new HashMap<Integer, ServerSocket>();

	public static void Init(String server, char port, String key) {
		online = true;
	}

	/** Finds no device on the local network: there is none to find. */
	public static int Search(byte[] result) {
		return 0;
	}

	/** 1 once Init ran, else 0. */
	public static int Status() {
		return online ? 1 : 0;
	}

	public static int Query(String uuid) {
		return uuid != null && uuid.length() > 0 ? 1 : 0;
	}

	/**
	 * Opens a free port on all local addresses and returns it; each connection made to it is one
	 * exchange with the device's alarm host. A negative value means no port could be opened.
	 */
	public static synchronized int AddPortV3(String uuid, String pwd, String remoteIp, char remotePort, char localPort) {
		final AlarmHost host = AlarmHost.forDevice(uuid);
		final ServerSocket server;
		try {
			server = new ServerSocket(localPort);
		} catch (IOException e) {
			return -1;
		}
		Thread accept = new Thread(new Runnable() {
			@Override
			public void run() {
				while (!server.isClosed()) {
					try (Socket socket = server.accept()) {
						host.serve(socket);
					} catch (Exception e) {
						// the port was closed, the peer went away, or the request was malformed
					}
				}
			}
		}, "T2u port " + server.getLocalPort());
		accept.setDaemon(true);
		accept.start();
		ports.put(server.getLocalPort(), server);
		return server.getLocalPort();
	}

	public static synchronized int DelPort(char port) {
		ServerSocket server = ports.remove((int) port);
		if (server == null) {
			return -1;
		}
		close(server);
		return 0;
	}

	public static synchronized void Exit() {
		for (ServerSocket server : ports.values()) {
			close(server);
		}
		ports.clear();
		online = false;
	}

	private static void close(ServerSocket server) {
		try {
			server.close();
		} catch (IOException e) {
			// already closed
		}
	}
}
