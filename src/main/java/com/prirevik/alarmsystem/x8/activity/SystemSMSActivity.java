/*
 * Sets four SMS notification switches and a phone number on the panel. onResume sends both queries
 * joined in one instruction. The replies reach updateUI as type F (four flags) or type E (the
 * number). Each switch's on/off state is kept as a Boolean tag on its button, and the shared
 * BaseActivity.updateView draws the button from it. OK turns every tag into an On or Off
 * instruction, adds the number instruction, sends them as one string and closes.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * 短信提示开关
 * 
 * 
 */
public class SystemSMSActivity extends BaseActivity implements View.OnClickListener,
		View.OnTouchListener {

	private Button mBackImg, mSure;
	/**
	 * 交流电失电
	 */
	private Button btn_jiaoliudian;
	/**
	 * 布防/撤防
	 */
	private Button btn_bufang;
	/**
	 * 探雅器
	 */
	private Button btn_tanyaqi;
	/**
	 * 双向故障
	 */
	private Button btn_shuangxiang;
	/**
	 * 电话编辑框
	 */
	private EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_sms);
		initView();
		setListener();
	}

	/**
	 * 绑定系统布局
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);

		btn_shuangxiang = findView(R.id.btn_shuangxiang);
		btn_tanyaqi = findView(R.id.btn_tanyaqi);
		btn_bufang = findView(R.id.btn_bufang);
		btn_jiaoliudian = findView(R.id.btn_jiaoliudian);

		phoneEdit = findView(R.id.no_edit);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);

		btn_shuangxiang.setOnTouchListener(this);
		btn_tanyaqi.setOnTouchListener(this);
		btn_bufang.setOnTouchListener(this);
		btn_jiaoliudian.setOnTouchListener(this);
	}

	@Override
	public void updateUI(Object data) {
		Log.e("x8ui", "sun updateUI");
		if (data != null) {
			if (data instanceof ProtocolQuery.F) {
				ProtocolQuery.F fContent = (ProtocolQuery.F) data;

				// A reply without exactly four entries is dropped. The early return also skips
				// super.updateUI.
				if (fContent.map == null || fContent.map.size() != 4) {
					return;
				}

				// The stored tag is the inverse of the reply flag: a true entry stores false. The
				// same holds for the other three buttons.
				if (fContent.map.get(0)) {
					btn_jiaoliudian.setTag(false);
				} else {
					btn_jiaoliudian.setTag(true);
				}

				if (fContent.map.get(1)) {
					btn_bufang.setTag(false);
				} else {
					btn_bufang.setTag(true);
				}

				if (fContent.map.get(2)) {
					btn_tanyaqi.setTag(false);
				} else {
					btn_tanyaqi.setTag(true);
				}

				if (fContent.map.get(3)) {
					btn_shuangxiang.setTag(false);
				} else {
					btn_shuangxiang.setTag(true);
				}

				// Redrawing waits until all four tags are set.
				updateView(btn_jiaoliudian);
				updateView(btn_bufang);
				updateView(btn_tanyaqi);
				updateView(btn_shuangxiang);

			} else if (data instanceof ProtocolQuery.E) {
				ProtocolQuery.E eContent = (ProtocolQuery.E) data;
				// An empty number in the reply leaves the field as it is.
				if (!TextUtils.isEmpty(eContent.phoneNum)) {
					phoneEdit.setText(eContent.phoneNum);
				}
			}
			super.updateUI(data);
		}
	}

	@Override
	protected void onResume() {

		// 设防撤防功能
		String fstr = Protocol.querySMSTipFunc();
		// 手机号码设置
		String estr = Protocol.querySMSTip();
		// Both queries go out as one concatenated instruction on every resume.
		MainApplication.sendInstruction(fstr + estr);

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
			System.out.println("chick sure.....");

			String str = "";

			// A missing tag counts as false. So until a reply or touch sets the tags, each
			// function is sent as its Off instruction.
			if (btn_jiaoliudian.getTag() != null
					&& (Boolean) btn_jiaoliudian.getTag()) {
				str += Protocol.buildSMSTipFuncRestoreOnStr();
			} else {
				str += Protocol.buildSMSTipFuncRestoreOffStr();
			}

			if (btn_bufang.getTag() != null && (Boolean) btn_bufang.getTag()) {
				str += Protocol.buildSMSTipFuncArmOnStr();
			} else {
				str += Protocol.buildSMSTipFuncArmOffStr();
			}

			if (btn_tanyaqi.getTag() != null && (Boolean) btn_tanyaqi.getTag()) {
				str += Protocol.buildSMSTipFuncLowVoltageOnStr();
			} else {
				str += Protocol.buildSMSTipFuncLowVoltageOffStr();
			}

			if (btn_shuangxiang.getTag() != null
					&& (Boolean) btn_shuangxiang.getTag()) {
				str += Protocol.buildSMSTipFuncZoneFaultOnStr();
			} else {
				str += Protocol.buildSMSTipFuncZoneFaultOffStr();
			}

			String numStr = phoneEdit.getText().toString();
			if (numStr != null) {
				// Exactly "#" after trimming deletes the number. Any other text, including an
				// empty field, is sent as the new number.
				if (numStr.trim().equals("#")) {
					str += Protocol.buildSMSTipDelStr();
				} else {
					str += Protocol.buildSMSTipConfigStr(numStr.trim());
				}
			}

			MainApplication.sendInstruction(str);

			finish();
			break;
		}
	}

	/**
	 * 根据取出的状态值 动态设置图标
	 * 
	 * @param view
	 */
	private void updateView(View view) {
		// Hands this activity and the view to the shared static helper.
		BaseActivity.updateView(this, view);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// More condition can see the MotionEvent class
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateView(v);
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning false leaves the event unconsumed, so the button's normal touch handling still
		// runs after the redraw.
		return false;
	}
}
