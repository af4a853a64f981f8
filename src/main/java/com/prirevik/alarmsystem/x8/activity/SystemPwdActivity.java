/*
 * Edits either three system passwords or two family numbers on the alarm panel. The mode comes
 * from the "redirect" intent extra, read once in onCreate: 0 uses the password layout and any
 * other value the family layout. When the extra is exactly 1, onResume sends a query, and updateUI
 * fills the first two fields from the reply. OK joins one instruction per field into a single
 * string, sends it and closes the screen.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * 系统密码 or 亲情号码
 * 
 * 
 */
public class SystemPwdActivity extends BaseActivity implements View.OnClickListener {

	private Button mBackImg, mSure;
	/**
	 * 密码A 账号A
	 */
	private EditText mAPwd;
	/**
	 * 密码B 账号B
	 */
	private EditText mBPwd;
	/**
	 * 密码C
	 */
	private EditText mCPwd;

	// 默认为系统密码
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing extra gives 0, so the screen opens in password mode.
		flag = getIntent().getIntExtra("redirect", 0);

		if (flag == 0) {
			setContentView(R.layout.system_pwd);
		} else {
			setContentView(R.layout.system_family);
		}

		initView();
		setListener();
	}

	/**
	 * 绑定系统布局
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);
		mAPwd = findView(R.id.pwd_a_val);
		mBPwd = findView(R.id.pwd_b_val);
		mCPwd = findView(R.id.pwd_c_val);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}

	@Override
	public void updateUI(Object data) {
		if (data != null) {
			if (data instanceof ProtocolQuery.R) {
				ProtocolQuery.R rContent = (ProtocolQuery.R) data;
				// The reply's two numbers go into the first two fields, overwriting anything typed
				// there.
				mAPwd.setText(rContent.ANumber);
				mBPwd.setText(rContent.BNumber);
			}
			super.updateUI(data);
		}
	}

	@Override
	protected void onResume() {

		// The query goes out only for the value 1, and again on every resume. A different non-zero
		// extra still shows the family layout but sends no query.
		if (flag == 1) {// 亲情号码
			MainApplication.sendInstruction(Protocol.queryFriendNum());
		}

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn: // 取消
			System.out.println("chick cansle.....");
			finish();
			break;
		case R.id.ok_btn: // 确定

			if (flag == 0) {
				String instrStr = "";

				String pwdStr = mAPwd.getText().toString();
				// Empty fields add nothing, so only the passwords typed in are changed. If all
				// three are empty, an empty string is sent.
				if (!TextUtils.isEmpty(pwdStr)) {
					instrStr += Protocol.buildPwd1thStr(pwdStr.trim());
				}
				pwdStr = mBPwd.getText().toString();
				if (!TextUtils.isEmpty(pwdStr)) {
					instrStr += Protocol.buildPwd2thStr(pwdStr.trim());
				}
				pwdStr = mCPwd.getText().toString();
				if (!TextUtils.isEmpty(pwdStr)) {
					instrStr += Protocol.buildPwd3thStr(pwdStr.trim());
				}

				MainApplication.sendInstruction(instrStr);
			} else {

				String str = "";

				String numStr = mAPwd.getText().toString();
				// toString() is never null here, so each slot always gets an instruction. Exactly
				// "#" after trimming clears the slot. Any other text, including an empty field, is
				// sent as the slot's number.
				if (numStr != null) {
					if (numStr.trim().equals("#")) {
						str += Protocol.buildFriendNumClearStr(1);
					} else {
						str += Protocol.buildFriendNumSettingStr(1,
								numStr.trim());
					}
				}
				numStr = mBPwd.getText().toString();
				if (numStr != null) {
					if (numStr.trim().equals("#")) {
						str += Protocol.buildFriendNumClearStr(2);
					} else {
						str += Protocol.buildFriendNumSettingStr(2,
								numStr.trim());
					}
				}

				MainApplication.sendInstruction(str);

			}

			// The screen closes right after sending; no reply is awaited.
			finish();
			break;

		default:
			break;
		}
	}
}
