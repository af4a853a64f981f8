/*
 * Lets the user edit five alarm numbers and choose for each whether it is reached by call or by
 * SMS, then sends the result to the device. On every resume it sends one combined query for groups
 * 1 to 5. Replies of type ProtocolQuery.D arrive in updateUI, which fills the matching row's text
 * and icons and sets that row's phoneNvalue field. Icon taps in onClick change the same icons and
 * fields. The OK button reads all five rows, builds one instruction string from them, sends it and
 * closes the screen.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * System alarm phone
 * 
 * Five alarm numbers, each sent either as phone call or as sms.
 */
public class SystemAlarmPhoneActivity extends BaseActivity implements
		View.OnClickListener {
	private Button mBackImg; // back btn
	private Button mSure; // sure btn
	private EditText mPhoneNo1; // phone no
	private EditText mPhoneNo2;
	private EditText mPhoneNo3;
	private EditText mPhoneNo4;
	private EditText mPhoneNo5;
	/**
	 * Each row has a phone icon and an SMS icon that act as a pair: selecting one shows it in its
	 * selected image and the other in its normal image, while the row's numbered value field
	 * records which one is active.
	 */
	private ImageView mPhoneP1; // phone img
	private ImageView mPhoneSms1; // sms img
	private ImageView mPhoneP2; // phone img
	private ImageView mPhoneSms2; // sms img
	private ImageView mPhoneP3; // phone img
	private ImageView mPhoneSms3; // sms img
	private ImageView mPhoneP4; // phone img
	private ImageView mPhoneSms4; // sms img
	private ImageView mPhoneP5; // phone img
	private ImageView mPhoneSms5; // sms img

	/**
	 * Only 1 is read as SMS when sending, because OK passes phoneNvalue == 1. Both 0 and the
	 * starting -1 are therefore sent as a phone call. The value is set from device replies in
	 * updateUI or from icon taps in onClick.
	 */
	private int phone1value = -1; // 1 = sms, 0 = phone, -1 = unknown
	private int phone2value = -1;
	private int phone3value = -1;
	private int phone4value = -1;
	private int phone5value = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run after setContentView, because the views it looks up come from this
		// layout. setListener must run after initView, because it registers on the fields that
		// initView fills.
		setContentView(R.layout.system_alarm_phone);
		initView();
		setListener();
	}

	/**
	 * init view
	 */
	private void initView() {
		mBackImg = findView(R.id.cansle_btn);
		mSure = findView(R.id.ok_btn);
		mPhoneNo1 = findView(R.id.edit_no1);
		mPhoneNo2 = findView(R.id.edit_no2);
		mPhoneNo3 = findView(R.id.edit_no3);
		mPhoneNo4 = findView(R.id.edit_no4);
		mPhoneNo5 = findView(R.id.edit_no5);
		mPhoneP1 = findView(R.id.no_1_phone);
		mPhoneSms1 = findView(R.id.sms_1_img);
		mPhoneP2 = findView(R.id.no_2_phone);
		mPhoneSms2 = findView(R.id.sms_2_img);
		mPhoneP3 = findView(R.id.no_3_phone);
		mPhoneSms3 = findView(R.id.sms_3_img);
		mPhoneP4 = findView(R.id.no_4_phone);
		mPhoneSms4 = findView(R.id.sms_4_img);
		mPhoneP5 = findView(R.id.no_5_phone);
		mPhoneSms5 = findView(R.id.sms_5_img);

	}

	/**
	 * set view listener
	 */
	private void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
		mPhoneP1.setOnClickListener(this);
		mPhoneSms1.setOnClickListener(this);
		mPhoneP2.setOnClickListener(this);
		mPhoneSms2.setOnClickListener(this);
		mPhoneP3.setOnClickListener(this);
		mPhoneSms3.setOnClickListener(this);
		mPhoneP4.setOnClickListener(this);
		mPhoneSms4.setOnClickListener(this);
		mPhoneP5.setOnClickListener(this);
		mPhoneSms5.setOnClickListener(this);
	}

	@Override
	public void updateUI(Object obj) {
		// A null object returns before super.updateUI, so the base class never receives it.
		if (obj == null) {
			return;
		}

		if (obj instanceof ProtocolQuery.D) {
			ProtocolQuery.D d = (ProtocolQuery.D) obj;
			// update alarm phone_call_sms 1~5 group view
			switch (d.group) {
			case 1:
				// smsFlag true selects the SMS icon and stores 1; false selects the phone icon and
				// stores 0. This way the stored value matches what a later OK sends back for this
				// row.
				if (d.smsFlag) { // sms
					mPhoneP1.setBackgroundDrawable(null); // clear background
					mPhoneSms1.setImageResource(R.drawable.icon_sms_slected);
					mPhoneP1.setImageResource(R.drawable.icon_phone_normal);
					phone1value = 1;
				} else { // phone
					mPhoneSms1.setBackgroundDrawable(null); // clear background
					mPhoneP1.setImageResource(R.drawable.icon_phone_selected);
					mPhoneSms1.setImageResource(R.drawable.icon_sms_normal);
					phone1value = 0;
				}
				// An empty number from the device does not call setText, so the field keeps
				// whatever it already shows, including text typed before the reply arrived.
				if (!TextUtils.isEmpty(d.phoneNum)) {
					mPhoneNo1.setText(d.phoneNum);
				}
				break;
			case 2:
				if (d.smsFlag) { // sms
					mPhoneP2.setBackgroundDrawable(null); // clear background
					mPhoneSms2.setImageResource(R.drawable.icon_sms_slected);
					mPhoneP2.setImageResource(R.drawable.icon_phone_normal);
					phone2value = 1;
				} else { // phone
					mPhoneSms2.setBackgroundDrawable(null); // clear background
					mPhoneP2.setImageResource(R.drawable.icon_phone_selected);
					mPhoneSms2.setImageResource(R.drawable.icon_sms_normal);
					phone2value = 0;
				}
				if (!TextUtils.isEmpty(d.phoneNum)) {
					mPhoneNo2.setText(d.phoneNum);
				}
				break;
			case 3:
				if (d.smsFlag) { // sms
					mPhoneP3.setBackgroundDrawable(null); // clear background
					mPhoneSms3.setImageResource(R.drawable.icon_sms_slected);
					mPhoneP3.setImageResource(R.drawable.icon_phone_normal);
					phone3value = 1;
				} else { // phone
					mPhoneSms3.setBackgroundDrawable(null); // clear background
					mPhoneP3.setImageResource(R.drawable.icon_phone_selected);
					mPhoneSms3.setImageResource(R.drawable.icon_sms_normal);
					phone3value = 0;
				}
				if (!TextUtils.isEmpty(d.phoneNum)) {
					mPhoneNo3.setText(d.phoneNum);
				}
				break;
			case 4:
				if (d.smsFlag) { // sms
					mPhoneP4.setBackgroundDrawable(null); // clear background
					mPhoneSms4.setImageResource(R.drawable.icon_sms_slected);
					mPhoneP4.setImageResource(R.drawable.icon_phone_normal);
					phone4value = 1;
				} else { // phone
					mPhoneSms4.setBackgroundDrawable(null); // clear background
					mPhoneP4.setImageResource(R.drawable.icon_phone_selected);
					mPhoneSms4.setImageResource(R.drawable.icon_sms_normal);
					phone4value = 0;
				}
				if (!TextUtils.isEmpty(d.phoneNum)) {
					mPhoneNo4.setText(d.phoneNum);
				}

				break;
			case 5:
				if (d.smsFlag) { // sms
					mPhoneP5.setBackgroundDrawable(null); // clear background
					mPhoneSms5.setImageResource(R.drawable.icon_sms_slected);
					mPhoneP5.setImageResource(R.drawable.icon_phone_normal);
					phone5value = 1;
				} else { // phone
					mPhoneSms5.setBackgroundDrawable(null); // clear background
					mPhoneP5.setImageResource(R.drawable.icon_phone_selected);
					mPhoneSms5.setImageResource(R.drawable.icon_sms_normal);
					phone5value = 0;
				}
				if (!TextUtils.isEmpty(d.phoneNum)) {
					mPhoneNo5.setText(d.phoneNum);
				}

				break;
			default:
				break;
			}
		}
		// Every non-null object, whether or not it is a D, is passed on to the base class after
		// the row update.
		super.updateUI(obj);
	}

	@Override
	protected void onResume() {
		// i runs from 1 to 5, so the five group queries are joined into one string and sent with a
		// single sendInstruction call. Because this runs on every resume, returning to the screen
		// re-reads the device.
		String instStr = "";
		for (int i = 1; i < 6; i++) {
			instStr += Protocol.queryAlarm(i);

		}//  call send
		MainApplication.sendInstruction(instStr);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn:
			System.out.println("chick cansle.....");
			finish(); // close this activity
			break;
		// Builds one string with one entry per row, in row order 1 to 5, and sends it once.
		case R.id.ok_btn:
			System.out.println("chick sure.....");
			// call send str
			String instStr = "";
			String tid;
			tid = mPhoneNo1.getText().toString(); // no 1
			// A field holding only "#" (surrounding spaces ignored) adds a delete entry for that
			// row. Any other text, including an empty field, is passed untrimmed as the row's
			// number together with its call/SMS choice. Example: "#" in row 3 adds
			// buildAlarmDelStr(3), while "12345" with phone3value 1 adds buildAlarmConfigStr(3,
			// true, "12345").
			if (tid == null) {
				// empty
			} else if (tid.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildAlarmDelStr(1);
			} else {
				instStr += Protocol.buildAlarmConfigStr(1, phone1value == 1,
						tid);
			}

			// Rows two to five follow the same rule, each using its own field, group number and
			// value.
			tid = mPhoneNo2.getText().toString(); // no 2
			if (tid == null) {
				// empty
			} else if (tid.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildAlarmDelStr(2);
			} else {
				instStr += Protocol.buildAlarmConfigStr(2, phone2value == 1,
						tid);
			}

			tid = mPhoneNo3.getText().toString(); // no 3
			if (tid == null) {
				// empty
			} else if (tid.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildAlarmDelStr(3);
			} else {
				instStr += Protocol.buildAlarmConfigStr(3, phone3value == 1,
						tid);
			}

			tid = mPhoneNo4.getText().toString(); // no 4
			if (tid == null) {
				// empty
			} else if (tid.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildAlarmDelStr(4);
			} else {
				instStr += Protocol.buildAlarmConfigStr(4, phone4value == 1,
						tid);
			}

			tid = mPhoneNo5.getText().toString(); // no 5
			if (tid == null) {
				// empty
			} else if (tid.trim().equals("#")) {
				// clear config
				instStr += Protocol.buildAlarmDelStr(5);
			} else {
				instStr += Protocol.buildAlarmConfigStr(5, phone5value == 1,
						tid);
			}

			// call send
			MainApplication.sendInstruction(instStr);
			// The screen closes right after sending and does not wait for any reply.
			finish(); // close this activity
			break;
		// Icon taps only change what is shown and the row's value field. Nothing is sent until OK.
		case R.id.sms_1_img:
			// sms 1
			mPhoneP1.setBackgroundDrawable(null); // clear background
			mPhoneSms1.setImageResource(R.drawable.icon_sms_slected);
			mPhoneP1.setImageResource(R.drawable.icon_phone_normal);
			System.out.println("chick phone1 sms.....");
			phone1value = 1;
			break;
		case R.id.no_1_phone:
			// phone 1
			mPhoneSms1.setBackgroundDrawable(null); // clear background
			mPhoneP1.setImageResource(R.drawable.icon_phone_selected);
			mPhoneSms1.setImageResource(R.drawable.icon_sms_normal);
			System.out.println("chick phone1 phone.....");
			phone1value = 0;
			break;
		// Rows two to five repeat the same pair of handlers, each with its own views and value
		// field.
		case R.id.sms_2_img:
			// sms 2
			mPhoneP2.setBackgroundDrawable(null); // clear background
			mPhoneSms2.setImageResource(R.drawable.icon_sms_slected);
			mPhoneP2.setImageResource(R.drawable.icon_phone_normal);
			System.out.println("chick phone2 sms.....");
			phone2value = 1;
			break;
		case R.id.no_2_phone:
			// phone 2
			mPhoneSms2.setBackgroundDrawable(null); // clear background
			mPhoneP2.setImageResource(R.drawable.icon_phone_selected);
			mPhoneSms2.setImageResource(R.drawable.icon_sms_normal);
			System.out.println("chick phone2 phone.....");
			phone2value = 0;
			break;
		case R.id.sms_3_img:
			// sms 3
			mPhoneP3.setBackgroundDrawable(null); // clear background
			mPhoneSms3.setImageResource(R.drawable.icon_sms_slected);
			mPhoneP3.setImageResource(R.drawable.icon_phone_normal);
			System.out.println("chick phone3 sms.....");
			phone3value = 1;
			break;
		case R.id.no_3_phone:
			// phone 3
			mPhoneSms3.setBackgroundDrawable(null); // clear background
			mPhoneP3.setImageResource(R.drawable.icon_phone_selected);
			mPhoneSms3.setImageResource(R.drawable.icon_sms_normal);
			System.out.println("chick phone3 phone.....");
			phone3value = 0;
			break;
		case R.id.sms_4_img:
			// sms 4
			mPhoneP4.setBackgroundDrawable(null); // clear background
			mPhoneSms4.setImageResource(R.drawable.icon_sms_slected);
			mPhoneP4.setImageResource(R.drawable.icon_phone_normal);
			System.out.println("chick phone4 sms.....");
			phone4value = 1;
			break;
		case R.id.no_4_phone:
			// phone 4
			mPhoneSms4.setBackgroundDrawable(null); // clear background
			mPhoneP4.setImageResource(R.drawable.icon_phone_selected);
			mPhoneSms4.setImageResource(R.drawable.icon_sms_normal);
			System.out.println("chick phone4 phone.....");
			phone4value = 0;
			break;
		case R.id.sms_5_img:
			// sms 5
			mPhoneP5.setBackgroundDrawable(null); // clear background
			mPhoneSms5.setImageResource(R.drawable.icon_sms_slected);
			mPhoneP5.setImageResource(R.drawable.icon_phone_normal);
			System.out.println("chick phone5 sms.....");
			phone5value = 1;
			break;
		case R.id.no_5_phone:
			// phone 5
			mPhoneSms5.setBackgroundDrawable(null); // clear background
			mPhoneP5.setImageResource(R.drawable.icon_phone_selected);
			mPhoneSms5.setImageResource(R.drawable.icon_sms_normal);
			System.out.println("chick phone5 phone.....");
			phone5value = 0;
			break;
		}
	}
}
