/*
 * Application entry point: onCreate stores the static instance, fills the scene-name map, starts
 * P2PThread, marks the app active and installs the crash handler. Static helpers then rely on that
 * instance: init builds scenesMap keys 1–21, clearScencesMap clears their open flags,
 * sendInstruction sends protocol strings on a worker thread, and writeFlag and readLoadFlag share
 * one preference file. Instance methods post and cancel a background-status notification and a
 * download notification, both through one NotificationManager that is fetched when first needed.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.prirevik.alarmsystem.x8.entity.FragmentItem;
import com.prirevik.alarmsystem.x8.util.DBUtil;
import com.prirevik.alarmsystem.x8.util.P2PThread;
import com.prirevik.alarmsystem.x8.util.ProtocolUtil;
import com.jwkj.activity.ForwardActivity;
import com.jwkj.activity.ForwardDownActivity;
import com.jwkj.data.SharedPreferencesManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

/**
 * 程序入口类，做一些预先布置工作
 *
 */
@SuppressLint("UseSparseArrays")
public class MainApplication extends Application{
	/**
	 * Null before onCreate and after onTerminate; writeFlag and readLoadFlag check it, but init
	 * calls getInstance without a check, so it needs onCreate to have run.
	 */
	private static MainApplication instance = null;

	public static final String MAIN_SERVICE_START = "com.cu2.service.MAINSERVICE";
	
	/**
	 * For each key 1–21, a stored database name takes priority; otherwise key 21 gets the
	 * channelNet string and the other keys pass through String.format(channel, i). For example,
	 * with a pattern like "Ch %d", key 7 becomes "Ch 7".
	 */
	public static void init() {
		String channelNet = getInstance().getResources().getString(R.string.channelNet);
		String channel = getInstance().getResources().getString(R.string.channel);
		// Clearing first means every call replaces all items, dropping the open flags they held.
		AppConstants.scenesMap.clear();
		for(int i=1; i<22; i++) {
			String name = DBUtil.getInstance().readScenName(i);
			if(!TextUtils.isEmpty(name)) {//存在数据库中的值
				AppConstants.scenesMap.put(i, new FragmentItem(name));
				continue;
			}
			//默认
			if(i == 21) {//有线扩展
				AppConstants.scenesMap.put(i, new FragmentItem(channelNet));
				continue;
			}
			AppConstants.scenesMap.put(i, new FragmentItem(String.format(channel, i)));			
		}		
	}
	
	/**
	 * Keeps every item and its name and sets only openFlag to null; an empty map is skipped.
	 */
	public static void clearScencesMap() {
		if(AppConstants.scenesMap.size()>=1){ 
			Iterator<Integer> iter = AppConstants.scenesMap.keySet().iterator(); 
			while (iter.hasNext()) { 
				Integer key = iter.next();
				AppConstants.scenesMap.get(key).openFlag = null;
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		// The scene map is built before P2PThread starts.
		init();
		P2PThread.getInstance().start();
		
		app = this;
		isActive = true;
		
		CrashHandler.getInstance().init(this);
	}

	@Override
	public void onTerminate() {
		instance = null;
		super.onTerminate();
	}

	public static MainApplication getInstance(){
		return instance;
	}

	/**
	 * Stores the boolean under "flag" in the "guidFlag" preferences; commit writes it
	 * synchronously, and the call does nothing without an instance.
	 */
	public static void writeFlag(boolean flag){
		if(instance != null){
			SharedPreferences share = instance.getSharedPreferences("guidFlag", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = share.edit();
			edit.putBoolean("flag", flag);
			edit.commit();
		}
	}

	/**
	 * Returns false when no value is stored or there is no instance.
	 */
	public static boolean readLoadFlag(){
		boolean flag = false;
		if(instance != null){
			SharedPreferences share = instance.getSharedPreferences("guidFlag", Context.MODE_PRIVATE);
			flag = share.getBoolean("flag", false);
		}
		return flag;
	}

	/**
	 * Appends text plus a newline to one file per day on external storage, named from the
	 * yyyy-MM-dd date; IO errors are printed, not thrown.
	 */
	public static void appendLog(String text)
	{       
		String dateStr = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	    File logFile = new File(Environment.getExternalStorageDirectory(), "mymediaplayer-"+dateStr+".log");
	    
	    if(!logFile.exists())
	    {
	        try
	        {
	            logFile.createNewFile();
	        } 
	        catch (IOException e)
	        {
	            e.printStackTrace();
	        }
	    }
	    
	    BufferedWriter buf = null; 
	    try
	    { 
	        //BufferedWriter for performance, true to set append to file flag
	        buf = new BufferedWriter(new FileWriter(logFile, true)); 
	        buf.append(text);
	        buf.newLine();
	        buf.flush();
	    }
	    catch (IOException e)
	    {
	        e.printStackTrace();
	    }
	    finally
	    {
	    	if (buf != null)
	    		try {
					buf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    }
	}
	
	/**
	 * Null or empty strings are dropped; each call starts its own thread, so this code fixes no
	 * order between two calls.
	 */
	public static  void sendInstruction(final String instrStr){
		if (!TextUtils.isEmpty(instrStr)) {
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					ProtocolUtil.sndMessage(instrStr);
					
				}
			}).start();
			
		}
	}
	private NotificationManager mNotificationManager;
	private Notification mNotification;

	/* 取得NotificationManager */
	public NotificationManager getNotificationManager() {
		// Fetched on first use and then reused by all the show and hide methods.
		if (mNotificationManager == null) {
			mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		}
		return mNotificationManager;
	}

	public static MainApplication app;
	public static boolean isActive = false;// 程序是否处于激活状态

	/**
	 * Does nothing unless the user setting allows notifications; FLAG_ONGOING_EVENT keeps it
	 * posted, and its ID R.string.app_name is what hideNotification cancels.
	 */
	public void showNotification() {
		boolean isShowNotify = SharedPreferencesManager.getInstance()
				.getIsShowNotify(this);
		if (isShowNotify) {
			mNotificationManager = getNotificationManager();
			long when = System.currentTimeMillis();
			// 设置Icon，提示消息的描述，和时间
			mNotification = new Notification(R.drawable.ic_launcher, getResources().getString(
					R.string.app_name), when);
			mNotification.flags = Notification.FLAG_ONGOING_EVENT;
			RemoteViews contentView = new RemoteViews(this.getPackageName(),
					R.layout.notify_status_bar);
			contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
			contentView.setTextViewText(
					R.id.title,
					getResources().getString(R.string.app_name)
							+ " "
							+ getResources().getString(
									R.string.running_in_the_background));
			mNotification.contentView = contentView;

			// 单击看消息时调用
			Intent intent = new Intent(this, ForwardActivity.class);
			// NEW_TASK is needed because the intent is launched from an application context rather
			// than an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.contentIntent = contentIntent;
			// 发动消息通知
			mNotificationManager.notify(R.string.app_name, mNotification);
		}
	}

	public void hideNotification() {
		mNotificationManager = getNotificationManager();
		mNotificationManager.cancel(R.string.app_name);
	}

	/**
	 * One fixed ID, so showDownNotification replaces its earlier notification and
	 * hideDownNotification removes it.
	 */
	public static final int NOTIFICATION_DOWN_ID = 1394959714;

	/**
	 * State 17 shows the value as progress (for example value 40 gives "40%" and the bar at
	 * 40/100), 18 forces 100%, and 19 shows the fault text with the value; any other state leaves
	 * the texts unset. The state is also put on the intent.
	 */
	public void showDownNotification(int state, int value) {
		boolean isShowNotify = SharedPreferencesManager.getInstance().getIsShowNotify(this);
		if(isShowNotify){
			mNotificationManager = getNotificationManager();
			long when = System.currentTimeMillis();
			// 设置Icon，提示消息的描述，和时间
			mNotification = new Notification(R.drawable.ic_launcher, getResources().getString(
					R.string.app_name), when);
			mNotification.flags = Notification.FLAG_AUTO_CANCEL
					| Notification.FLAG_ONGOING_EVENT;
			RemoteViews contentView = new RemoteViews(this.getPackageName(),
					R.layout.notify_down_bar);
			contentView.setImageViewResource(R.id.icon, R.drawable.ic_launcher);
			Intent intent = new Intent(this, ForwardDownActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			switch (state) {
			case 17:
				contentView.setTextViewText(R.id.down_complete_text,
						getResources()
								.getString(R.string.down_londing_click));
				contentView.setTextViewText(R.id.progress_value, value + "%");
				contentView.setProgressBar(R.id.progress_bar, 100,
						value, false);
				intent.putExtra("state", 17);
				break;
			case 18:
				contentView.setTextViewText(R.id.down_complete_text,
						getResources()
								.getString(R.string.down_complete_click));
				contentView.setTextViewText(R.id.progress_value, "100%");
				contentView.setProgressBar(R.id.progress_bar, 100,
						100, false);
				intent.putExtra("state", 18);
				break;
			case 19:
				contentView.setTextViewText(R.id.down_complete_text,
						getResources()
								.getString(R.string.down_fault_click));
				contentView.setTextViewText(R.id.progress_value, value
						+ "%");
				contentView.setProgressBar(R.id.progress_bar, 100,
						value, false);
				intent.putExtra("state", 19);
				break;
			default:
				break;
			}
			mNotification.contentView = contentView;

			// Request code 0 with FLAG_UPDATE_CURRENT makes each call update the extras of the
			// existing pending intent.
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			mNotification.contentIntent = contentIntent;
			// 发动消息通知
			mNotificationManager.notify(NOTIFICATION_DOWN_ID, mNotification);
		}
	}

	public void hideDownNotification() {
		mNotificationManager = getNotificationManager();
		mNotificationManager.cancel(NOTIFICATION_DOWN_ID);
	}
}
