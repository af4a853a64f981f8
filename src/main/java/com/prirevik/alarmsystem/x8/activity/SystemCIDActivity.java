/*
 * Edits the centre phone number, the centre user code and an upload on/off flag, and sends them to
 * the device. onResume sends one string holding the centre-number and centre-control queries.
 * updateUI fills the number from ProtocolQuery.M and the code and flag from ProtocolQuery.N. The
 * flag is kept as a Boolean in the button's tag and is flipped by BaseActivity.updateView on each
 * press; onClick reads it back when OK builds the instruction.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * system param config
 */
public class SystemCIDActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
	private Button mBackImg; // back btn
	private Button mSure; // sure btn
	private EditText mCenterNoEd; // center no
	private EditText mCentrCodeEd;
	/**
	 * Its tag holds the current upload flag. The tag stays null until a reply or a press sets it.
	 */
	private Button uploadFlagBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_cid);
		initView();
		setListener();
	}

	/**
	 * init view
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);
		mCenterNoEd = findView(R.id.center_no_edit);
		mCentrCodeEd = findView(R.id.center_code_edit);
		uploadFlagBtn = findView(R.id.uploadFlagBtn);
	}

	/**
	 * set view listener
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
		// A touch listener is used here instead of a click listener: the flag flips on ACTION_DOWN
		// in onTouch.
		uploadFlagBtn.setOnTouchListener(this);
	}

	@Override
	public void updateUI(Object obj) {
		if (obj == null) {
			return;
		}

		if (obj instanceof ProtocolQuery.M) {
			ProtocolQuery.M m = (ProtocolQuery.M) obj;
			mCenterNoEd.setText(m.phoneNum);
		} else if (obj instanceof ProtocolQuery.N) {
			ProtocolQuery.N n = (ProtocolQuery.N) obj;
			mCentrCodeEd.setText(n.userCode);

			// updateView toggles the tag, so store the inverse first
			uploadFlagBtn.setTag(!n.uploadFlag);
			BaseActivity.updateView(this, uploadFlagBtn);
		}
		super.updateUI(obj);
	}

	@Override
	protected void onResume() {
		String mStr = Protocol.queryCenterNum();
		String nStr = Protocol.queryCenterCtrl();

		// call send str
		MainApplication.sendInstruction(mStr + nStr); //call send
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn:
			System.out.println("chick cansle.....");
			finish(); //  close this activity
			break;
		case R.id.ok_btn:
			System.out.println("chick sure.....");
			// call send str
			String instStr = "";
			String centerNoStr = mCenterNoEd.getText().toString(); // center mobile
			// "#" alone, ignoring surrounding spaces, deletes the centre number. Any other text is
			// trimmed and sent as the new number.
			if (centerNoStr == null) {
				// empty
			} else if (centerNoStr.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildCenterNumDelStr();
			} else {
				instStr += Protocol.buildCenterNumStr(centerNoStr.trim());
			}

			String centerCodeStr = mCentrCodeEd.getText().toString(); // center code
			// The code is sent only if it parses as an int after trimming. Input such as "12a", or
			// a value outside the int range, is dropped, but the rest of the instruction is still
			// sent.
			if (!TextUtils.isEmpty(centerCodeStr)) {
				try {
					int codeId = Integer.parseInt(centerCodeStr.trim());
					instStr += Protocol.buildCenterCtrlUserCodeStr(codeId);
				} catch (Exception e) {
					// invalid code, skip it
				}
			}
			// A tag that was never set is read as false. The upload entry is therefore always
			// included, as off if nothing has set it.
			boolean uploadFlag = (uploadFlagBtn.getTag() == null?false:((Boolean)uploadFlagBtn.getTag()));
			instStr += Protocol.buildCenterCtrlUploadStr(uploadFlag);

			MainApplication.sendInstruction(instStr); //  call send
			finish(); //  close this activity
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			BaseActivity.updateView(this, view);
			break;
		}
		// Returning false leaves the event unconsumed, so the button's normal touch handling still
		// runs after the flag flips.
		return false;
	}
}
