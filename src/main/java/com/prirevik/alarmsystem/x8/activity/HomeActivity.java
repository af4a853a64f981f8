/*
 * Home screen for a chosen alarm host, built around four touch tiles that act as a single-choice
 * group and an OK button. OK sends the Protocol action tied to the selected tile (protoA_ARM_Home,
 * protoA_ARM_Away, protoA_DisARM, or tel with the current host's number), clears the selection and
 * queues a queryProtoB instruction 800 ms later. The other tiles send a query at once or open
 * HostSceneryActivity, LoginActivity or SystemActivity. A static instance, set in onCreate and
 * cleared in onDestroy, lets showSuccess and showFail reach this screen's Handler, which shows a
 * connection toast on the main thread. initView must run before setListener, because the listeners
 * are attached to the views it finds.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.jwkj.activity.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout mHomeBufangLayout, mLijiaBufangLayout,
			mChefangLayout, mCallLayout, mChaxunLayout, mkongzhiLayout,
			mIPCameraLayout, mXitongShezhiLayout;
	private Button mBackBtn,mOK;
	/**
	 * Set in onCreate and cleared in onDestroy, so showSuccess and showFail silently do nothing
	 * when no home screen is alive.
	 */
	private static HomeActivity instance = null;

	/**
	 * Created on the main thread, so it runs there; message 0 shows the failure toast and message
	 * 1 the success toast, whichever thread posted them.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				try {
					Toast.makeText(HomeActivity.this, MainApplication.getInstance().getResources()
							.getString(R.string.connectFail), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					Toast.makeText(HomeActivity.this, MainApplication.getInstance().getResources()
							.getString(R.string.connectSuccess), Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Posts message 1 instead of showing the toast directly, so callers on any thread end up
	 * showing it on the main thread.
	 */
	public static void showSuccess() {
		try {
			if (instance != null) {
				instance.handler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void showFail() {
		try {
			if (instance != null) {
				instance.handler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	

	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		instance = this;
		initView();
		setListener();
	}

	private void initView() {
		mHomeBufangLayout = findView(R.id.u_left);
		mLijiaBufangLayout = findView(R.id.u_right);
		mChefangLayout = findView(R.id.d_left);
		mCallLayout = findView(R.id.d_right);
		
		mChaxunLayout = findView(R.id.chaxunLayout);
		mkongzhiLayout = findView(R.id.controlLayout);
		mIPCameraLayout = findView(R.id.ipcameraLayout);
		mXitongShezhiLayout = findView(R.id.settingLayout);

		mBackBtn = findView(R.id.backBtn);
		mOK=findView(R.id.id_ok);

		
	}

	/**
	 * Sets only the pressed background; the calling touch handler flips the tile's flag to false
	 * to mark it selected.
	 */
	private void homeBufangDown() {
		mHomeBufangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.left_top_n));
	}
	/**
	 * Restores the normal background and sets the flag back to true, which deselects the tile;
	 * each touch handler calls this for the three tiles that were not touched.
	 */
	private void homeBufangUp(){
		mHomeBufangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.left_top_p));
		mHomeBufangLayoutFlag=true;
	}
	private void lijiaBufangDown(){
		mLijiaBufangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.right_top_n));
	}
	private void lijiaBufangUp(){
		mLijiaBufangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.right_top_p));
		mLijiaBufangLayoutFlag=true;
	}
	
	private void chefangDown(){
		mChefangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.left_bottom_n));
	}
	private void chefangUp(){
		mChefangLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.left_bottom_p));
		mChefangLayoutFlag=true;
	}
	
	private void callDown(){
		mCallLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.right_bottom_n));
	}
	private void callUp(){
		mCallLayout.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.right_bottom_p));
		mCallLayoutFlag=true;		
	}
	
	
	/**
	 * A flag is true when its tile is not selected and false when it is; a touch resets the other
	 * three, so at most one flag is false and onClick reads them to pick the command.
	 */
	private boolean mHomeBufangLayoutFlag = true;
	private boolean mLijiaBufangLayoutFlag = true;
	private boolean mChefangLayoutFlag = true;
	private boolean mCallLayoutFlag = true;

	private void setListener() {
		mHomeBufangLayout.setOnClickListener(this);
		// The four touch handlers share one pattern: on ACTION_DOWN the touched tile toggles and
		// the others are reset. Example: with all flags true, touching the second tile makes its
		// flag false and shows right_top_n; touching it again calls lijiaBufangUp and sets it back
		// to true.
		mHomeBufangLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					if (mHomeBufangLayoutFlag) {
						homeBufangDown();
						mHomeBufangLayoutFlag = !mHomeBufangLayoutFlag;
					} else {
						homeBufangUp();
					}					
					lijiaBufangUp();
					chefangUp();
					callUp();
					
					
					
					break;
				}
				// Returning false leaves the touch unconsumed, so normal click handling still runs
				// after the background change.
				return false;
			}
		});
		
		mLijiaBufangLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					homeBufangUp();
					if (mLijiaBufangLayoutFlag) {
						lijiaBufangDown();
						mLijiaBufangLayoutFlag = !mLijiaBufangLayoutFlag;
					} else {
						lijiaBufangUp();
					}					
					
					chefangUp();
					callUp();
					
					break;
				}
				return false;
			}
		});
		
		mChefangLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					homeBufangUp();
					lijiaBufangUp();
					
					if (mChefangLayoutFlag) {
						chefangDown();
						mChefangLayoutFlag = !mChefangLayoutFlag;
					} else {
						chefangUp();
					}					
					callUp();
					
					
					break;
				}
				return false;
			}
		});
		
		mCallLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:
					homeBufangUp();
					lijiaBufangUp();
					chefangUp();
					
					
					if (mCallLayoutFlag) {
						callDown();
						mCallLayoutFlag = !mCallLayoutFlag;
					} else {
						callUp();
					}					
					
					
					break;
				}
				return false;
			}
		});
		
		mChaxunLayout.setOnClickListener(this);
		mkongzhiLayout.setOnClickListener(this);
		mIPCameraLayout.setOnClickListener(this);
		mXitongShezhiLayout.setOnClickListener(this);

		mBackBtn.setOnClickListener(this);
		mOK.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;

		case R.id.chaxunLayout:
			// Sends the query right away, with no change to the tile selection.
			MainApplication.sendInstruction(Protocol.queryProtoB());
			break;
		case R.id.controlLayout:
			Intent intent = new Intent(this, HostSceneryActivity.class);
			startActivity(intent);
			break;
		case R.id.ipcameraLayout:
			Intent in = new Intent(this, LoginActivity.class);
			startActivity(in);
			break;
		case R.id.settingLayout:
			in = new Intent(this, SystemActivity.class);
			startActivity(in);
			break;
		case R.id.id_ok:
			System.out.print("ok button...");
			// At most one flag is false, so this chain picks the single selected tile; with none
			// selected no command is sent, but the reset and the delayed query still happen.
			if(!mHomeBufangLayoutFlag){
				Protocol.protoA_ARM_Home();
			}else if(!mLijiaBufangLayoutFlag){
				Protocol.protoA_ARM_Away();
			}else if(!mChefangLayoutFlag){
				Protocol.protoA_DisARM();
			}else if(!mCallLayoutFlag){
				// currentHost is set by HostListActivity before it opens this screen.
				Protocol.tel(this,AppConstants.currentHost.hostnum);
			}
			
			// Clears the selection, so another OK press sends nothing until a tile is touched
			// again.
			homeBufangUp();
			lijiaBufangUp();
			chefangUp();
			callUp();
			
			// A new Timer runs this task on its own background thread 800 ms later, so the query
			// is sent after the command above.
			new Timer().schedule(new TimerTask() {
				@Override
				public void run() {
					MainApplication.sendInstruction(Protocol.queryProtoB());
				}
			}, 800);
			break;
			
		default:
			break;
		}
	}

}
