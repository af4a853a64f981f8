/*
 * Stand-in for the camera module's settings store (the camera module is not part of this
 * project): only the "show notifications" setting that MainApplication reads.
 */
package com.jwkj.data;

import android.content.Context;

public class SharedPreferencesManager {

	public static final String SP_FILE = "camera_settings";
	public static final String KEY_SHOW_NOTIFY = "isShowNotify";

	private static final SharedPreferencesManager instance = new SharedPreferencesManager();

	public static SharedPreferencesManager getInstance() {
		return instance;
	}

	/** Kept in the app's preferences; true until set otherwise. */
	public boolean getIsShowNotify(Context context) {
		return context.getSharedPreferences(SP_FILE, Context.MODE_PRIVATE).getBoolean(KEY_SHOW_NOTIFY, true);
	}
}
