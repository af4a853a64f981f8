/*
 * Base for screens that show the scene buttons and alarm notifications. It tracks the currently
 * resumed activity in a static field. Static request methods, callable from any thread, post
 * message codes to that activity's Handler. The codes cover a UI update, an arm-state indicator
 * update, and showing or dismissing a shared progress dialog. The Handler turns them into calls to
 * updateUI, initTopBtns, showProgressbar and dissmissProgressbar. showNotify builds the
 * notification, picks its sound and can push an indicator update to both this class and
 * BaseFragmentActivity.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

@SuppressLint("HandlerLeak")
public class BaseActivity extends Activity {

	/**
	 * The resumed subclass instance, set in onResume and cleared in onPause. It is null while no
	 * BaseActivity is in front, and then every request method does nothing.
	 */
	private static BaseActivity	instance;
	/**
	 * One progress dialog shared by all screens; finishFlag records whether closing it should also
	 * finish the activity passed to dissmissProgressbar.
	 */
	private static ProgressDialog dialog = null;
	private static boolean finishFlag = false;
	
	
	/**
	 * Builds an android.resource URI from the package name and a raw resource id: the sms sound
	 * when infoFlag is true, the warm sound otherwise.
	 */
	public static Uri soundUri(boolean infoFlag){  
		
		String url = "android.resource://"+MainApplication.getInstance().getPackageName()+"/"+(infoFlag?R.raw.sms:R.raw.warm);
		
        return Uri.parse(url);  
    }  
	
	/**
	 * Counts notifications shown since the process started; it becomes the notification's number.
	 */
	private static int count=0;
	public static void showNotify(int zoneNum,int contentCode,String alarmStr) {
		/*
		 * 1. 促发预定义的事件实现
		 */
		
		boolean infoFlag=true;
		
		// Codes 0x1d, 0x1e and 0x1f also push an indicator update, built from 0, 1 and 2, to
		// whichever base screen is resumed. They and the other listed codes use the info sound;
		// any other code counts as an alarm.
		switch(contentCode)
		{
		case 0x1d:
			BaseActivity.requestUpdateIndicator(new ProtocolQuery.B(0));
			BaseFragmentActivity.requestUpdateIndicator(new ProtocolQuery.B(0));
			infoFlag = true;
			break;
		case 0x1e:
			BaseActivity.requestUpdateIndicator(new ProtocolQuery.B(1));
			BaseFragmentActivity.requestUpdateIndicator(new ProtocolQuery.B(1));
			infoFlag = true;
			break;
		case 0x1f:
			BaseActivity.requestUpdateIndicator(new ProtocolQuery.B(2));
			BaseFragmentActivity.requestUpdateIndicator(new ProtocolQuery.B(2));
			infoFlag = true;
			break;
		case 0x22:
		case 0x23:
		case 0x26:
		case 0x27:
		case 0x28:
			infoFlag = true;
			break;
		default:
			infoFlag = false;
			break;
		}
		
		
		
		
		
		/*
		 * 2. 上标提示
		 */
		
		String template=MainApplication.getInstance().getResources().getString(R.string.zoneMessage);
				
	        // zoneNum is formatted into the zoneMessage string resource to form the title;
	        // alarmStr becomes the body text.
	        CharSequence contentTitle = String.format(template, zoneNum);
	        NotificationCompat.Builder mBuilder =
	                new NotificationCompat.Builder(MainApplication.getInstance())
	                .setSmallIcon(R.drawable.ic_launcher)
	                .setContentTitle(contentTitle)
	                .setContentText(alarmStr)
	        		;
	        // Tapping sends a broadcast to BringToFrontReceiver carrying alarmStr. Request code 0
	        // with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extra is replaced by the
	        // newest alarmStr each time.
	        Intent resultIntent = new Intent(BringToFrontReceiver.ACTION);
	        resultIntent.putExtra("alarmStr", alarmStr);
	        PendingIntent resultPendingIntent =
	             PendingIntent.getBroadcast(MainApplication.getInstance().getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        
	        mBuilder.setContentIntent(resultPendingIntent);
	        mBuilder.setAutoCancel(true);
	        
	        
	        
	        
	        NotificationManager mNotificationManager =
	     		   (NotificationManager) MainApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
	        
	        
	        
	        Notification notification = mBuilder.build();
	        // The sound is set directly, while vibration and lights come from the system defaults.
	        notification.sound=soundUri(infoFlag);
	        notification.defaults|=Notification.DEFAULT_VIBRATE;
	        notification.defaults|=Notification.DEFAULT_LIGHTS;
	        
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        if(!infoFlag)
	        {
	        	// alarms keep alerting until the user reacts
	        	notification.flags |= Notification.FLAG_INSISTENT;
	        }
	        
	        // Ongoing keeps the user from swiping it away; auto-cancel still removes it when
	        // tapped.
	        notification.flags|= Notification.FLAG_ONGOING_EVENT;
	        
	        
	        // Pre-incremented, so the first notification shows 1 and the second shows 2.
	        notification.number=++count;
	        
	     	// The fixed id 1 makes each call replace the previous notification instead of adding
	     	// another.
	     	mNotificationManager.notify(1, notification);
	}
	
	
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		// Runs on the thread that constructed the activity, normally the main thread, so changing
		// views here is allowed.
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			case 0x64:
			{
				// A null obj gives -1, which leaves all three top buttons unselected.
				int index = -1;
				if(msg.obj!=null)
				{
					index=(Integer)msg.obj;
				}
				AppConstants.lastIndex=index;
				// getInstance() may be null after a pause; initTopBtns then returns without
				// changes, but lastIndex is already stored for the next resume.
				initTopBtns(BaseActivity.getInstance(),index);
			}
			break;
			case 0x65:
				// With no screen resumed now, the one that was resumed when it was posted gets it.
				(BaseActivity.getInstance() != null ? BaseActivity.getInstance() : BaseActivity.this).updateUI(msg.obj);
				break;
			case 0xc8:
			{
				ProtocolQuery.B b=null;
				if(msg.obj!=null&&msg.obj instanceof ProtocolQuery.B)
				{
					b=(ProtocolQuery.B)msg.obj;
				}
				
				// armState maps to a button index: 0 gives 1, 1 gives 0, 2 gives 2. Any other
				// value breaks out of the switch and nothing changes. The index goes as a new 0x64
				// message to the resumed activity's handler, which may not be this one.
				if(b!=null)
				{
					int index=-1;
					if(b.armState==0)
					{
						index=1;
					}
					else if(b.armState==1)
					{
						index=0;
					}
					else if(b.armState==2)
					{
						index=2;
					}
					else
					{
						break;
					}
					
					BaseActivity curActivity = BaseActivity.getInstance();
					if(curActivity!=null)
					{
						android.os.Message msg2=curActivity.handler.obtainMessage(0x64);
						msg2.obj=index;
						curActivity.handler.sendMessage(msg2);
					}
				}
			}
			break;
			case 0x12c:
			{
				Bundle b=msg.getData();
				if(b!=null)
				{
					String alarmStr=b.getString("alarmStr");
					int zoneNum=b.getInt("zoneNum");
					int contentCode=b.getInt("contentCode");
					showNotify(zoneNum,contentCode,alarmStr);
				}
			}
			break;
			case 0x190:
				// arg1 carries the flag of the requestShowProgressbar that posted this message.
				BaseActivity.showProgressbar(BaseActivity.getInstance(), msg.arg1 == 1);
				break;
			case 0x191:
				BaseActivity.dissmissProgressbar(BaseActivity.getInstance());
				break;
			}
		}
	};
	
	public static BaseActivity getInstance()
	{
		return instance;
	}
	
	public void updateUI(Object obj)
	{
		
	}
	
	public static void setInstance(BaseActivity curAct)
	{
		instance=curAct;
	}
	
	/**
	 * Only posts a message, so it can be called from any thread. If no BaseActivity is resumed,
	 * the request is dropped, not queued.
	 */
	public static void requestUpdateUI(Object obj)
	{
		BaseActivity curAct = BaseActivity.getInstance();
		if(curAct!=null)
		{
			android.os.Message msg=curAct.handler.obtainMessage(0x65);
			msg.obj=obj;
			curAct.handler.sendMessage(msg);
		}
	}
	
	public static void requestShowProgressbar(boolean flag)
	{
		BaseActivity curAct = BaseActivity.getInstance();
		if(curAct!=null)
		{
			android.os.Message msg=curAct.handler.obtainMessage(0x190);
			msg.arg1 = flag ? 1 : 0;
			curAct.handler.sendMessage(msg);
		}
	}
	
	public static void requestDissmisProgressbar()
	{
		BaseActivity curAct = BaseActivity.getInstance();
		if(curAct!=null)
		{
			android.os.Message msg=curAct.handler.obtainMessage(0x191);
			curAct.handler.sendMessage(msg);
		}
	}
	
	public static void requestUpdateIndicator(ProtocolQuery.B b)
	{
		BaseActivity curAct = BaseActivity.getInstance();
		if(curAct!=null)
		{
			android.os.Message msg=curAct.handler.obtainMessage(0xc8);
			msg.obj=b;
			curAct.handler.sendMessage(msg);
		}
	}
	
	@Override
	protected void onResume() {
		// The instance must be set before restoreTopBtns, which reads it. Restores the last selected
		// scene on every resume.
		instance = this;
		restoreTopBtns();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		instance = null;
		super.onPause();
	}
	
	
	public static void updateView(Context ctx, View view)
	{
		// Toggles an on/off look kept in the view's tag, where true means on. A null tag counts as
		// off, so the first call shows btn_on and tags true, and the next call shows btn_off.
		if(view.getTag()!=null&&(Boolean)view.getTag())
		{
			view.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.btn_off));
			view.setTag(false);
		}
		else
		{
			view.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.btn_on));
			view.setTag(true);
		}
	}
	/**
	 * Unchecked cast: the type comes from the assignment target, so a mismatched view fails there
	 * with ClassCastException.
	 */
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
	public  static <T extends View> T staticFindView(Activity activity,int id) {
		return (T) activity.findViewById(id);
	}
	
	
	public static void dissmissProgressbar(Activity curAct)
	{
		// Returns without an activity or a dialog, leaving finishFlag as it was.
		if (curAct == null||dialog == null) {
			return;
		}
		if (dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		// When the dialog was opened with f true, the activity passed in is finished after it
		// closes; the flag is then reset so the request applies only once.
		if (finishFlag) {
			curAct.finish();
		}
		finishFlag = false;
	}
	public static void showProgressbar(Activity curAct,boolean f)
	{
		if (curAct == null) {
			return;
		}
		
		// A visible dialog is dismissed before the new one replaces it, and f overwrites any
		// earlier finish request.
		if (dialog != null&&dialog.isShowing())
		{
			dialog.dismiss();
		}
		finishFlag = f;
		// No title or message, indeterminate, and cancelable with Back but not by touching
		// outside.
		dialog = ProgressDialog.show(curAct,null,null, true, true);
		dialog.setCanceledOnTouchOutside(false);
	}
	
	public static void restoreTopBtns()
	{
		if(BaseActivity.instance!=null)
		{
			initTopBtns(BaseActivity.instance,AppConstants.lastIndex);
		}
	}
	
	/**
	 * Returns early for a null activity or for a layout lacking any of the three text views. Each
	 * button starts with its normal icon, white text and the up background. Index 0, 1 or 2
	 * switches that one button to its selected icon and the down background. Any other index, such
	 * as -1, leaves none selected.
	 */
	public static void initTopBtns(Activity curAct,int selectedIndex) {
		if (curAct == null) {
			return;
		}
		TextView zaijia_txt = (TextView) curAct.findViewById(R.id.zaijia_txt);
		TextView lijia_txt =  (TextView) curAct.findViewById(R.id.lijia_txt);
		 TextView chefang_txt = (TextView) curAct.findViewById(R.id.chefang_txt);
		 
		 if(zaijia_txt==null||lijia_txt==null||chefang_txt==null)
		 {
			 return;
		 }
		 
		 Drawable drawable_zaijia = curAct.getResources().getDrawable(R.drawable.icon_zaijia);
		 Drawable drawable_lijia = curAct.getResources().getDrawable(R.drawable.icon_lijia);
		 Drawable drawable_chefang = curAct.getResources().getDrawable(R.drawable.icon_chefang);
		 int color_zaijia=Color.WHITE,color_lijia=Color.WHITE,color_chefang=Color.WHITE;
		 Drawable drawable_bg1=curAct.getResources().getDrawable(R.drawable.normal_layout_up);
		 Drawable drawable_bg2=drawable_bg1,drawable_bg3=drawable_bg1;
		 
		 
		 if (selectedIndex == 0) {
			drawable_zaijia = curAct.getResources().getDrawable(R.drawable.icon_zaijia_selected);
			// The selected text is yellow; the others stay white.
			color_zaijia=Color.YELLOW;
			drawable_bg1=curAct.getResources().getDrawable(R.drawable.normal_layout_down);
		 }else if (selectedIndex == 1) {
			drawable_lijia = curAct.getResources().getDrawable(R.drawable.icon_lijia_selected);
			color_lijia=Color.YELLOW;
			drawable_bg2=curAct.getResources().getDrawable(R.drawable.normal_layout_down);
		 }else if (selectedIndex == 2) {
			drawable_chefang = curAct.getResources().getDrawable(R.drawable.icon_chefang_selected);
			color_chefang=Color.YELLOW;
			drawable_bg3=curAct.getResources().getDrawable(R.drawable.normal_layout_down);
		 }

		 zaijia_txt.setBackgroundDrawable(drawable_bg1);
		  lijia_txt.setBackgroundDrawable(drawable_bg2);
		  chefang_txt.setBackgroundDrawable(drawable_bg3);
		  zaijia_txt.setCompoundDrawablesWithIntrinsicBounds(drawable_zaijia, null, null, null);
		  lijia_txt.setCompoundDrawablesWithIntrinsicBounds(drawable_lijia, null, null, null);
		  chefang_txt.setCompoundDrawablesWithIntrinsicBounds(drawable_chefang, null, null, null);
		  zaijia_txt.setTextColor(color_zaijia);
		  lijia_txt.setTextColor(color_lijia);
		  chefang_txt.setTextColor(color_chefang);
	}
}
