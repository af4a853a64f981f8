/*
 * Mirrors BaseActivity for fragment-based screens. It keeps its own static resumed instance,
 * separate from BaseActivity's, and a Handler that the static request methods post to.
 * Notifications, the progress dialog and the top buttons are handled by BaseActivity's static
 * methods, so the shared dialog, its finish flag and AppConstants.lastIndex are common to both
 * kinds of screen. It adds one more request, requestShowMessage, which shows a short toast.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

@SuppressLint("HandlerLeak")
public class BaseFragmentActivity extends FragmentActivity 
{

	/**
	 * Null while no fragment-based screen is resumed; requests made then are dropped.
	 */
	private static BaseFragmentActivity	instance;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch(msg.what)
			{
			case 0x66:
				Toast.makeText(BaseFragmentActivity.this,
						BaseFragmentActivity.this.getString(R.string.max8), Toast.LENGTH_SHORT).show();
				break;
			case 0x64:
			{
				int index = -1;
				if(msg.obj!=null)
				{
					index=(Integer)msg.obj;
				}
				AppConstants.lastIndex=index;
				// initTopBtns accepts any Activity, so this screen gets the same button styling; a
				// null instance makes it return without changes.
				BaseActivity.initTopBtns(BaseFragmentActivity.getInstance(), index);
			}
			break;
			case 0x65:
				// With no screen resumed now, the one that was resumed when it was posted gets it.
				(BaseFragmentActivity.getInstance() != null ? BaseFragmentActivity.getInstance() : BaseFragmentActivity.this).updateUI(msg.obj);
				break;
			case 0xc8:
			{
				ProtocolQuery.B b=null;
				if(msg.obj!=null&&msg.obj instanceof ProtocolQuery.B)
				{
					b=(ProtocolQuery.B)msg.obj;
				}
				
				if(b!=null)
				{
					// Same mapping as BaseActivity: armState 0, 1 and 2 become indices 1, 0 and 2;
					// other values leave the indicator unchanged.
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
					
					BaseFragmentActivity curActivity = BaseFragmentActivity.getInstance();
					if(curActivity!=null)
					{
						android.os.Message msg2=curActivity.handler.obtainMessage(0x64);
						msg2.obj=index;
						curActivity.handler.sendMessage(msg2);
					}
				}
				break;
			}
			case 0x12c:
			{
				Bundle b=msg.getData();
				if(b!=null)
				{
					String alarmStr=b.getString("alarmStr");
					int zoneNum=b.getInt("zoneNum");
					int contentCode=b.getInt("contentCode");
					BaseActivity.showNotify(zoneNum,contentCode,alarmStr);
				}
			}
			break;
			case 0x190:
				// Passes the flag of the request that posted this message (arg1) along.
				// BaseActivity.showProgressbar copies it into the flag that dismissProgressbar
				// later reads.
				BaseActivity.showProgressbar(BaseFragmentActivity.getInstance(), msg.arg1 == 1);
				break;
			case 0x191:
				// Dismisses the shared dialog even if a BaseActivity opened it; a pending finish
				// request then finishes this screen.
				BaseActivity.dissmissProgressbar(BaseFragmentActivity.getInstance());
				break;
			}
		}
	};
	
	public static BaseFragmentActivity getInstance()
	{
		return instance;
	}
	
	public void updateUI(Object obj)
	{
		
	}
	

	public static void setInstance(BaseFragmentActivity curAct)
	{
		instance=curAct;
	}
	
	/**
	 * Can be called from any thread; the toast is shown by the resumed screen's handler.
	 */
	public static void requestShowMessage()
	{
		if(instance!=null)
		{
			instance.handler.sendEmptyMessage(0x66);
		}
	}
	
	public static void requestUpdateUI(Object obj)
	{
		if(instance!=null)
		{
			Message msg=instance.handler.obtainMessage(0x65);
			msg.obj=obj;
			instance.handler.sendMessage(msg);
		}
	}
	public static void requestUpdateIndicator(ProtocolQuery.B b)
	{
		if(instance!=null)
		{
			Message msg=instance.handler.obtainMessage(0xc8);
			msg.obj=b;
			instance.handler.sendMessage(msg);
		}
	}
	
	public static void requestShowProgressbar(boolean flag)
	{
		if(instance!=null)
		{
			Message msg=instance.handler.obtainMessage(0x190);
			// Carried by the message so the handler reads the value for this request.
			msg.arg1 = flag ? 1 : 0;
			instance.handler.sendMessage(msg);
		}
	}
	
	public static void requestDissmisProgressbar()
	{
		if(instance!=null)
		{
			Message msg=instance.handler.obtainMessage(0x191);
			instance.handler.sendMessage(msg);
		}
	}
	
	
	
	public static void restoreTopBtns()
	{
		if(BaseFragmentActivity.instance!=null)
		{
			BaseActivity.initTopBtns(BaseFragmentActivity.instance,AppConstants.lastIndex);
		}
	}
	
	
	@Override
	protected void onResume() {
		// Set before restoreTopBtns, which reads the instance to restore the last scene.
		instance = this;
		restoreTopBtns();
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		// Cleared so that requests arriving while paused are dropped instead of reaching a hidden
		// screen.
		instance = null;
		super.onPause();
	}
	/**
	 * Unchecked cast to the assigned type; a view of the wrong type fails there with
	 * ClassCastException.
	 */
	public <T extends View> T findView(int id) {
		return (T) findViewById(id);
	}
	
	
}
