package com.prirevik.alarmsystem.x8.util;

import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.entity.HostEntity;

/**
 * 连接当前主机的线程. MainApplication starts the single instance once; each init() (a host was
 * opened) asks it to connect to AppConstants.currentHost with the host's device account and
 * password. It connects a second after the request, so the opened screen is up when the
 * connection reports back.
 */
public class P2PThread extends Thread {

	private static final P2PThread instance = new P2PThread();

	/**
	 * The host that the last init() asked for, until the thread takes it.
	 */
	private HostEntity requested;

	private P2PThread() {
		super("P2PThread");
		setDaemon(true);
	}

	public static P2PThread getInstance() {
		return instance;
	}

	/**
	 * Starting the running thread again, as a new application instance does, leaves it running.
	 */
	@Override
	public synchronized void start() {
		if (getState() == State.NEW) {
			super.start();
		}
	}

	public synchronized void init() {
		requested = AppConstants.currentHost;
		notifyAll();
	}

	private synchronized HostEntity take() {
		HostEntity host = requested;
		requested = null;
		return host;
	}

	@Override
	public void run() {
		while (true) {
			try {
				synchronized (this) {
					while (requested == null) {
						wait();
					}
				}
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
			HostEntity host = take();
			if (host != null) {
				P2P.p2pInit(host.hostDeviceName, host.hostDevicePwd);
			}
		}
	}
}
