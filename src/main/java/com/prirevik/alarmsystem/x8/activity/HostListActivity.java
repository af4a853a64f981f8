/*
 * Lists the saved alarm hosts read through DBUtil and sends the user on to a host's screens.
 * Tapping a row stores that host and its index in AppConstants, then opens AddHostActivity in
 * modify mode, or HomeActivity after restarting P2PThread; a long press deletes the host from both
 * the list and the database after confirmation. Each time the screen resumes, it tears down P2P
 * connections and clears the current host, so a host stays active only while its screens are on
 * top. Screens launched with request code REF make the list reload when they return RESULT_OK, and
 * on first run a guide image covers the content for five seconds.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.entity.HostEntity;
import com.prirevik.alarmsystem.x8.util.DBUtil;
import com.prirevik.alarmsystem.x8.util.P2P;
import com.prirevik.alarmsystem.x8.util.P2PThread;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HostListActivity extends Activity implements View.OnClickListener {

	private final static int REF = 1402281;

	/**
	 * Data behind MyAdapter; initData replaces the whole list, so the adapter must be notified
	 * after every reload.
	 */
	private List<HostEntity> mHostList;

	private Button mAddHostBtn;
	private Button btnAgree;
	private ListView mHostListView;
	private LayoutInflater mInflater;
	private MyAdapter mAdapter;
	private DBUtil mUtil;

	private ImageView guideImageview;
	private LinearLayout contentLayout;

	/**
	 * Mirrors the Boolean tag on btnAgree; item clicks read it to choose between editing a host
	 * and opening it.
	 */
	private boolean isModifly = false;

	/**
	 * Swaps between the guide image (0) and the content (1) on the main thread; the Timer in
	 * onCreate posts here because its task runs on a background thread, where views must not be
	 * touched.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				contentLayout.setVisibility(View.GONE);
				guideImageview.setVisibility(View.VISIBLE);
				break;
			case 1:
				guideImageview.setVisibility(View.GONE);
				contentLayout.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.host_list);
		mInflater = LayoutInflater.from(this);
		mUtil = DBUtil.getInstance();
		// initData must come before setView so the adapter has data, and initView before
		// setListener because listeners attach to the views it finds.
		initData();
		initView();
		setView();
		setListener();
		// A false load flag means the guide has not been shown yet; writing true after the 5000 ms
		// delay stops it from appearing on later launches.
		if (!MainApplication.readLoadFlag()) {

			handler.sendEmptyMessage(0);
			final Timer timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
					MainApplication.writeFlag(true);
					// Cancelling inside the task ends the timer's thread after its single run.
					timer.cancel();
				}
			}, 5000);
		}
	}

	@Override
	protected void onResume() {
		// Runs on every return to the list, including back from HomeActivity, so connections and
		// the selected host do not stay open after the host screens are left; lastIndex is reset
		// to -1.
		P2P.p2pDestroy();//断开所有的连接
		AppConstants.curProto = null;
		AppConstants.currentHost = null;
		AppConstants.lastIndex = -1;
		super.onResume();
	}

	private void initData() {
		mHostList = mUtil.readHostList();
	}

	private void setView() {
		mAdapter = new MyAdapter();
		mHostListView.setAdapter(mAdapter);
	}

	private void initView() {
		btnAgree = BaseActivity.staticFindView(this, R.id.cansle_agree);
		// The tag holds the mode as a Boolean that onClick casts back, so it has to be set before
		// any click.
		btnAgree.setTag(false);// not in modify mode
		mAddHostBtn = BaseActivity.staticFindView(this, R.id.add_host_btn);
		mHostListView = BaseActivity.staticFindView(this, R.id.host_list);
		guideImageview = BaseActivity.staticFindView(this, R.id.guideImageview);
		contentLayout = BaseActivity.staticFindView(this, R.id.contentLayout);
	}

	private void setListener() {
		btnAgree.setOnClickListener(this);
		mAddHostBtn.setOnClickListener(this);
		mHostListView.setOnItemClickListener(mItemListener);
		mHostListView.setOnItemLongClickListener(mItemLong);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_host_btn:
			Intent intent = new Intent(this, AddHostActivity.class);
			startActivityForResult(intent, REF);
			break;
		case R.id.cansle_agree:
			// Toggles the mode: false to true shows the sure text and turns modify mode on, and
			// true to false restores the modify text and turns it off.
			boolean flag = (Boolean) v.getTag();
			flag = !flag;// modifly
			if (flag) {
				btnAgree.setText(MainApplication.getInstance()
						.getResources().getString(R.string.sure));
				isModifly = true;
			} else {
				btnAgree.setText(MainApplication.getInstance().getResources()
						.getString(R.string.modifly));
				isModifly = false;
			}
			v.setTag(flag);
			break;

		default:
			break;
		}
	}

	private AdapterView.OnItemLongClickListener mItemLong = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				final int position, long id) {
			AlertDialog.Builder builder = new AlertDialog.Builder(HostListActivity.this);
			builder.setMessage(getResources().getString(R.string.deleteHost));
			builder.setPositiveButton(
					getResources().getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Uses the position captured when the dialog opened; the host is
							// removed from memory and from DBUtil, then the rows redraw.
							HostEntity host = mHostList.get(position);
							mHostList.remove(host);
							mUtil.delete(host);
							mAdapter.notifyDataSetChanged();
							dialog.dismiss();
						}
					});
			builder.setNegativeButton(
					getResources().getString(R.string.no),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return true;
		}
	};

	private AdapterView.OnItemClickListener mItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.e("HostList", "onItemClick pid: " + android.os.Process.myPid() + " tid: "
					+ Thread.currentThread().getId());
			Intent intent = new Intent();
			// Closes connections for a previously chosen host before switching to the tapped one.
			if (AppConstants.currentHost != null) {
				P2P.p2pDestroy();//断开其它主机的连接
			}
			AppConstants.currentHost = mHostList.get(position);
			AppConstants.currentIndex = position;
			Bundle bundler = new Bundle();
			// The "is" extra tells the opened screen whether it was started for editing.
			bundler.putBoolean("is", isModifly);
			intent.putExtras(bundler);
			if (isModifly) {
				intent.setClass(HostListActivity.this, AddHostActivity.class);
			} else {
				intent.setClass(HostListActivity.this, HomeActivity.class);
				if (AppConstants.currentHost != null) {
					// Restarts the connection thread for the newly chosen host before HomeActivity
					// opens.
					P2PThread.getInstance().init(); // 重新启动连接当前设备的线程
				}
			}
			// Both targets use REF, so onActivityResult reloads the list when either returns
			// RESULT_OK.
			startActivityForResult(intent, REF);
		}
	};

	/**
	 * Caches the row's TextView, so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView mName;
	}

	class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 when readHostList gave null, so the list shows empty instead of failing.
			return mHostList == null ? 0 : mHostList.size();
		}

		@Override
		public Object getItem(int position) {

			return mHostList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder vHolder;
			// Only new rows are inflated and given a holder; recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				vHolder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.host_item, null);
				vHolder.mName = (TextView) convertView
						.findViewById(R.id.item_name);
				convertView.setTag(vHolder);
			} else {
				vHolder = (ViewHolder) convertView.getTag();
			}
			vHolder.mName.setText(mHostList.get(position).hostname);
			Drawable d = MainApplication.getInstance().getResources()
					.getDrawable(R.drawable.edit_bg_none);
			convertView.setBackgroundDrawable(d);
			return convertView;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Reloads from the database so hosts added or edited in the launched screen appear.
		if (resultCode == RESULT_OK && requestCode == REF) {
			initData();
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles only the first back-key event, so holding the key does not stack dialogs;
		// returning true stops the default back action from closing the screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			Dialog dialog = showDialog();
			dialog.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}
	
	
	private Dialog showDialog(){
		return new  AlertDialog.Builder(this).setMessage(
				getResources().getString(R.string.shifoutuichu)).setTitle(
				getResources().getString(R.string.tishi)).setPositiveButton(
				getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						HostListActivity.this.finish();
						// Ends the whole process after finishing this activity, not just this
						// screen.
						System.exit(0);
					}
				}).setNegativeButton(
				getResources().getString(R.string.no),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
	}

}
