/*
 * Shows the alarm message passed in the "alarmStr" extra. Tapping the disarm layout sends a disarm
 * command and closes the screen, and OK closes it without sending anything.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.util.Protocol;

public class PopActivity extends Activity implements View.OnClickListener{
	private LinearLayout ipLayout;
	private LinearLayout chefangLayout;
	private Button okBtn;
	private TextView msgTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop);
		ipLayout = (LinearLayout) findViewById(R.id.ipLayout);
		chefangLayout = (LinearLayout) findViewById(R.id.chefangLayout);
		okBtn = (Button) findViewById(R.id.okBtn);
		msgTv = (TextView) findViewById(R.id.msgTv);
		
		ipLayout.setOnClickListener(this);
		chefangLayout.setOnClickListener(this);
		okBtn.setOnClickListener(this);
		
		// Without a non-empty extra, the message view keeps the text from the layout.
		if(getIntent() != null) {
			String alarmStr = getIntent().getStringExtra("alarmStr");
			if(!TextUtils.isEmpty(alarmStr)) 
				msgTv.setText(alarmStr );
		}
		
	}
	

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch(id) {
		case R.id.chefangLayout:
			// The command is sent before the activity finishes.
			Protocol.protoA_DisARM();
			finish();
			break;
		case R.id.okBtn:
			finish();
			break;
		default:
			break;
		}
		
	}
}
