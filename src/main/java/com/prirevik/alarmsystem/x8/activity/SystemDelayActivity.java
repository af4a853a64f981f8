/*
 * Reads and sets the device's arm timeout and alarm timeout. onResume sends both queries in one
 * string. Replies of type ProtocolQuery.G and ProtocolQuery.H fill the two fields in updateUI. OK
 * turns each valid field into a timeout instruction, sends them together and closes the screen.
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
 * 系统参数-布防 报警延时时间设置
 */
public class SystemDelayActivity extends BaseActivity implements
		View.OnClickListener {

	private Button mBackImg; // 返回界面
	private Button mSure; // 确定按钮
	private EditText mBufangYanshi;
	private EditText mBaojingYanshi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_delay);
		initView();
		setListener();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);
		mBufangYanshi = findView(R.id.bufang_val);
		mBaojingYanshi = findView(R.id.alarm_val);
	}

	/**
	 * 为控件注册监听事件
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
	}

	@Override
	public void updateUI(Object obj) {
		if (obj == null) {
			return;
		}

		if (obj instanceof ProtocolQuery.G) {
			ProtocolQuery.G g = (ProtocolQuery.G) obj;
			// The timeout is shown as a decimal integer, which is the same form that OK parses
			// back.
			mBufangYanshi.setText(Integer.toString(g.timeout));
		} else if (obj instanceof ProtocolQuery.H) {
			ProtocolQuery.H h = (ProtocolQuery.H) obj;
			mBaojingYanshi.setText(Integer.toString(h.timeout));
		}
		super.updateUI(obj);
	}

	@Override
	protected void onResume() {
		String gStr = Protocol.queryArmTimeout();
		String hStr = Protocol.queryAlarmTimeout();

		// 发送指令
		MainApplication.sendInstruction(gStr + hStr);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn:
			System.out.println("chick cansle.....");
			finish(); // 关闭当前界面
			break;
		case R.id.ok_btn:
			System.out.println("chick sure.....");
			// 根据用户编辑的数据生成指令
			String instStr = "";
			String tid = mBufangYanshi.getText().toString(); // 布防延时
			// val is shared by both fields and is reassigned by each parse. -1 is only its
			// starting value.
			int val = -1;
			if (!TextUtils.isEmpty(tid)) {
				try {
					val = Integer.parseInt(tid);
					// Only values below 60 are sent. For example, "45" adds
					// buildArmTimeoutStr(45), "75" is dropped without notice, and text that does
					// not parse, such as "4.5", is skipped by the catch.
					if (val < 60) {
						instStr += Protocol.buildArmTimeoutStr(val);
					}
				} catch (Exception e) {
					// 输入无效，忽略
				}
			}
			
			tid = mBaojingYanshi.getText().toString(); // 报警延时
			// The alarm delay follows the same rule. Either field can be sent on its own; if
			// neither is valid, the string that is sent is empty.
			if (!TextUtils.isEmpty(tid)) {
				try {
					val = Integer.parseInt(tid);
					if (val < 60) {
						instStr += Protocol.buildAlarmTimeoutStr(val);
					}
				} catch (Exception e) {
					// 输入无效，忽略
				}
			}

			// 发送指令
			MainApplication.sendInstruction(instStr);
			// The screen closes after sending, without waiting for a reply.
			finish(); // 关闭当前界面
			break;
		}
	}
}
