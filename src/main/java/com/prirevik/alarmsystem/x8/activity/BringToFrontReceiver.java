/*
 * Receives the broadcast from a tapped notification and opens PopActivity, passing on its alarmStr
 * extra. NEW_TASK is required to start an activity from a receiver's context, and SINGLE_TOP
 * reuses a PopActivity already on top.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BringToFrontReceiver extends BroadcastReceiver {
	public static final String ACTION = "com.prirevik.alarmsystem.x8.activity.action";
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Intent resultIntent = new Intent(context, PopActivity.class);
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_SINGLE_TOP);

		resultIntent.putExtra("alarmStr", intent.getStringExtra("alarmStr"));
		context.startActivity(resultIntent);

	}
}
