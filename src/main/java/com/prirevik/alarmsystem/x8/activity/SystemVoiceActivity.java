package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * 声音管理
 * 
 * 
 */
public class SystemVoiceActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	/**
	 * 返回
	 */
	private Button backBtn;
	/**
	 * 确定
	 */
	private Button okBtn;

	/**
	 * 内置警号
	 */
	private Button btn_voice_1;

	/**
	 * 无线警号
	 */
	private Button btn_voice_2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_voice);

		initView();
		setListener();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		backBtn = (Button) findViewById(R.id.cansle_btn);
		okBtn = (Button) findViewById(R.id.ok_btn);

		btn_voice_1 = (Button) findViewById(R.id.btn_voice_1);
		btn_voice_2 = (Button) findViewById(R.id.btn_voice_2);

		// Touch listeners are attached here, while setListener only wires the click listeners of
		// OK and back.
		btn_voice_1.setOnTouchListener(this);
		btn_voice_2.setOnTouchListener(this);
	}

	/**
	 * 为Button设置监听
	 */
	private void setListener() {
		okBtn.setOnClickListener(this);
		backBtn.setOnClickListener(this);
	}

	/**
	 * 根据查询结果设置警号状态
	 */
	@Override
	public void updateUI(Object data) {
		Log.e("x8ui", "sun updateUI");
		if (data != null) {
			if (data instanceof ProtocolQuery.I) {
				ProtocolQuery.I iContet = (ProtocolQuery.I) data;

				// The tag is the inverse of the reply flag: a true flag stores false.
				if (iContet.interSpeakerFlag) {
					btn_voice_1.setTag(false);
				} else {
					btn_voice_1.setTag(true);
				}

				if (iContet.outerSpeakerFlag) {
					btn_voice_2.setTag(false);
				} else {
					btn_voice_2.setTag(true);
				}

				updateView(this, btn_voice_1);
				updateView(this, btn_voice_2);
			}
			super.updateUI(data);
		}
	}

	@Override
	protected void onResume() {

		// The speaker query is sent on every resume, so the buttons refresh each time the screen
		// returns.
		MainApplication.sendInstruction(Protocol.querySpeaker());

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn: // 取消
			System.out.println("----后退----");
			finish();
			break;

		case R.id.ok_btn: {

			String str = "";

			// A null tag counts as off. So OK before any reply sends the Off instruction for both
			// speakers.
			if (btn_voice_1.getTag() != null
					&& (Boolean) btn_voice_1.getTag()) {
				str += Protocol.buildBuiltinSpeakerOnStr();
			} else {
				str += Protocol.buildBuiltinSpeakerOffStr();
			}

			if (btn_voice_2.getTag() != null
					&& (Boolean) btn_voice_2.getTag()) {
				str += Protocol.buildWirelessSpeakerOnStr();
			} else {
				str += Protocol.buildWirelessSpeakerOffStr();
			}

			MainApplication.sendInstruction(str);
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// More condition can see the MotionEvent class
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			updateView(this, v);
			break;
		case MotionEvent.ACTION_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		// Returning false lets the button's normal touch handling continue after the redraw.
		return false;
	}

}
