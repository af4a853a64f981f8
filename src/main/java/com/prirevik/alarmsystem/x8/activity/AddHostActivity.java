/*
 * Lets the user enter a host's name, number, password, device name and device password, either to
 * create a new record or to edit the one held in AppConstants.currentHost. The boolean extra "is"
 * in the launching intent picks the mode. setView fills the fields from currentHost in edit mode.
 * The OK handler either copies the trimmed text back into currentHost and passes it to
 * DBUtil.modifly, or builds a new HostEntity for DBUtil.insertHost, then finishes with RESULT_OK.
 * The cancel button finishes without setting a result.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prirevik.alarmsystem.x8.entity.HostEntity;
import com.prirevik.alarmsystem.x8.util.DBUtil;

public class AddHostActivity extends Activity implements View.OnClickListener{
	
	private Button mBackImg,mSure;
	private EditText mHostNameEdit,mHostNumEdit,mHostPwdEdit,mDeviceNameEdit,mDevicePwdEdit;
	/**
	 * Edit mode flag; it stays false unless the launching intent carries "is" as true.
	 */
	private boolean isModifly=false;
	private Button wifiSetBtn;
	private DBUtil mUtil;
	private TextView mTitle;
	
	
	/**
	 * The layout must be set before initView looks up views, and initView must run before setView
	 * and setListener, which use the fields it fills.
	 */
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_host);
		mUtil = DBUtil.getInstance();
		initView();
		setView();
		setListener();
	}

	private void initView() {
		mBackImg = BaseActivity.staticFindView(this,R.id.cansle_btn);
		mSure = BaseActivity.staticFindView(this,R.id.ok_btn);
		mHostNameEdit = BaseActivity.staticFindView(this,R.id.host_name_val);
		mHostNumEdit = BaseActivity.staticFindView(this,R.id.host_no_val);
		mHostPwdEdit = BaseActivity.staticFindView(this,R.id.host_pwd_val);
		mTitle =  BaseActivity.staticFindView(this, R.id.cansle_title);
		mDeviceNameEdit =  BaseActivity.staticFindView(this, R.id.host_account_val);
		mDevicePwdEdit =  BaseActivity.staticFindView(this, R.id.host_account_pwd_val);
		wifiSetBtn=BaseActivity.staticFindView(this, R.id.wifiSetBtn);
	}

	private void setView() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras the screen stays in add mode; a missing "is" key also reads as false.
		if (bundle!=null) {
			isModifly = bundle.getBoolean("is");
		}
		
		// Edit mode reads every field of AppConstants.currentHost, so the caller must have set it
		// to a non-null host first, or a NullPointerException is thrown here.
		if (isModifly)//修改主机信息
		{
			mTitle.setText(getResources().getString(R.string.modi));
			mHostNameEdit.setText(AppConstants.currentHost.hostname);
			mHostNumEdit.setText(AppConstants.currentHost.hostnum);
			mHostPwdEdit.setText(AppConstants.currentHost.hostpwd);
			mDeviceNameEdit.setText(AppConstants.currentHost.hostDeviceName);
			mDevicePwdEdit.setText(AppConstants.currentHost.hostDevicePwd);
		}else {                         //添加主机信息
			mTitle.setText(getResources().getString(R.string.addHost));	
		}
	}

	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
		wifiSetBtn.setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn://返回
			finish();
			break;
		case R.id.ok_btn://确定
		{
			String hostname=mHostNameEdit.getText().toString().trim();
			String hostnum = mHostNumEdit.getText().toString().trim();
			String hostpwd = mHostPwdEdit.getText().toString().trim();
			String hostDeviceName = mDeviceNameEdit.getText().toString().trim();
			String hostDevicePwd = mDevicePwdEdit.getText().toString().trim();
			
			// Only the host name is required; the other four fields may be empty and are saved as
			// empty strings. Input is trimmed first, so a name of only spaces counts as empty and
			// the screen stays open.
			if (TextUtils.isEmpty(hostname)) {
				Toast.makeText(this, getResources().getString(R.string.hostnameTip), Toast.LENGTH_LONG).show();
			}else {
				if (isModifly)//修改主机信息
				{
					// The shared currentHost object is changed in place, so any code reading
					// AppConstants.currentHost sees the new values even before the database call.
					AppConstants.currentHost.hostname = hostname;
					AppConstants.currentHost.hostnum = hostnum;
					AppConstants.currentHost.hostpwd = hostpwd;
					AppConstants.currentHost.hostDeviceName = hostDeviceName;
					AppConstants.currentHost.hostDevicePwd = hostDevicePwd;
					mUtil.modifly(AppConstants.currentHost);
				}
				else {//添加主机信息
					HostEntity host = new HostEntity();
					host.hostname = hostname;
					host.hostnum = hostnum;
					host.hostpwd = hostpwd;
					host.hostDeviceName =hostDeviceName;
					host.hostDevicePwd = hostDevicePwd;
					mUtil.insertHost(host);
				}
				// The result intent carries no extras; only the result code tells the caller that
				// a save happened.
				Intent intent = new Intent();
				setResult(RESULT_OK, intent);
				finish();
			}
			System.out.println("chick sure.....");
		}	
			break;
		case R.id.wifiSetBtn:			
			// Started without requesting a result, so nothing entered on the Wi-Fi screen comes
			// back here.
			Intent intent=new Intent(this,AddHostWifiActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
