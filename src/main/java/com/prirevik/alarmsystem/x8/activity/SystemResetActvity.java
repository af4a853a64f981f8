/*
 * Asks the user to confirm a factory reset of the panel. OK sends the restore instruction only
 * when the layout_rb_open radio button is checked, and Cancel just closes.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.prirevik.alarmsystem.x8.util.Protocol;

/**
 * 恢复出厂设置
 */
public class SystemResetActvity extends BaseActivity implements
		View.OnClickListener {
	private Button mBackImg, mSure;
	private RadioButton layout_rb_open;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_reset);
		initView();
		setListener();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn: // 取消
			System.out.println("chick cansle.....");
			finish();
			break;

		case R.id.ok_btn: // 确定
			System.out.println("-------确定AlarmResetActvity ----");
			// With the radio button unchecked, nothing is sent.
			if (layout_rb_open.isChecked()) {
				MainApplication.sendInstruction(Protocol.buildRestoreFactoryStr());
			} 
			// The screen closes either way, so OK with the option unchecked behaves like Cancel.
			finish();
			break;
		}
	}

	/**
	 * 绑定系统布局
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);
		layout_rb_open = findView(R.id.layout_rb_open);
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}

}
