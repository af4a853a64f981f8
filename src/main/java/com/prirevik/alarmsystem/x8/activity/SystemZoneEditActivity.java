/*
 * Edits one alarm zone. It reads the zone number and delay flag from the launching intent, and
 * closes at once when no zone number was passed. Otherwise it binds the views and their click
 * handlers. On every resume it sends a query for the zone's alarm SMS text, and a ProtocolQuery.L
 * reply arriving in updateUI fills the name field with the decoded text. Each button sends one
 * zone instruction through MainApplication.sendInstruction, keyed by zoneNum.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;
import com.prirevik.alarmsystem.x8.util.ProtocolUtil;

public class SystemZoneEditActivity extends BaseActivity implements View.OnClickListener {

	private Button mBackImg;
	private Button mSure;
	private EditText contentEdit;	
	private TextView titleTv;
	private CheckBox delayCBox;
	private Button xuexi_btn;
	private Button shanchu_btn;
	
	/**
	 * Initial checked state of the delay box, taken from the launching intent; false when the
	 * extra is absent.
	 */
	private boolean delayFlag = false;
	
	/**
	 * -1 marks "no zone given"; onCreate closes the screen on it before any view is bound.
	 */
	private int zoneNum=-1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_zone_edit);
		zoneNum=getIntent().getIntExtra("zoneNum", -1);
		delayFlag=getIntent().getBooleanExtra("delayFlag", false);
		if(zoneNum==-1){
			finish();
		}else{
		    initView();
		    setListener();
		}
	}
	
	@Override
	public void updateUI(Object obj) {
		Log.e("gary", "sun updateUI");
		// Null replies skip both the name update and the base-class handling; replies of other
		// types go straight to super.
		if(obj!=null){
			if(obj instanceof ProtocolQuery.L){
				ProtocolQuery.L l=(ProtocolQuery.L) obj;
				String nameStr=ProtocolUtil.decUnicodeStr(l.content);
				// The field is only overwritten by non-empty decoded text, so an empty reply
				// leaves the current field contents in place.
				if(!TextUtils.isEmpty(nameStr)){
					contentEdit.setText(nameStr);
				}
			}
			super.updateUI(obj);
		}
	}
	
	@Override
	protected void onResume() {
		// Queried on every resume, not only on create, so coming back to this screen reloads the
		// zone's text.
		MainApplication.sendInstruction(Protocol.queryAlarmSms(zoneNum));
		super.onResume();
	}
	
	/**
	 * 
	 * @FunctionName setListener
	 * @Description 设置 监听器
	 * @return void
	 */
	public void setListener() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
		xuexi_btn.setOnClickListener(this);
		shanchu_btn.setOnClickListener(this);
		delayCBox.setOnClickListener(this);
	}

	public void initView() {
		mBackImg = (Button) findViewById(R.id.cansle_btn);
		mSure = (Button) findViewById(R.id.ok_btn);
		
		contentEdit=(EditText) findViewById(R.id.nameEdit);
		titleTv=(TextView) findViewById(R.id.titleTv);
		delayCBox=(CheckBox) findViewById(R.id.delayCBox);
		xuexi_btn=(Button) findViewById(R.id.xuexi_btn);
		shanchu_btn=(Button) findViewById(R.id.shanchu_btn);
		
		delayCBox.setChecked(delayFlag);
		// INVISIBLE keeps the box's layout space; zones 9 and up get the delay control, so zone 5
		// hides it and zone 12 shows it.
		if(zoneNum<9){
		delayCBox.setVisibility(View.INVISIBLE);
		}
		Log.e("gary2", "zoneNum: " + zoneNum);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cansle_btn:
			finish();
			System.out.println("返回");
			break;
		case R.id.ok_btn:
			System.out.println("确定");
			// The field decides the instruction: "#" builds a restore string, and trimmed text
			// under 14 characters builds a content string. For example, "  Door  " trims to "Door"
			// (4 chars). Empty text or text of 14 or more characters builds nothing, and instrStr
			// is still sent as is before the screen closes.
			String instrStr = "";
			String tmp = contentEdit.getText().toString();
			if (!TextUtils.isEmpty(tmp)) {
				if (tmp.trim().equals("#")) {
					instrStr += Protocol.buildAlarmSmsRestoreStr(zoneNum);
				} else if (tmp.trim().length() < 14) {
					instrStr += Protocol.buildAlarmSmsContentStr(zoneNum, tmp.trim());
				}
			}
			MainApplication.sendInstruction(instrStr);
			finish();
			break;
			case R.id.delayCBox:
			// By the time the click arrives the box has already toggled, so isChecked() sends the
			// new state.
			MainApplication.sendInstruction(Protocol.buildAlarmDelayStr(zoneNum, delayCBox.isChecked()));
			break;
			
		case R.id.xuexi_btn:
			System.out.println("学习");
			MainApplication.sendInstruction(Protocol.buileZoneXuexiStr(zoneNum));
			break;
		case R.id.shanchu_btn:
			System.out.println("删除");
			MainApplication.sendInstruction(Protocol.buileZoneDelStr(zoneNum));
			break;

		default:
			break;
		}
	}

}
