/*
 * Shows the first page of the alarm settings as six clickable panels in two columns of three, each
 * opening its own settings activity. The layout is inflated in onCreateView. The panels are looked
 * up and wired only in onActivityCreated, because getView() returns the inflated view only after
 * onCreateView has returned. The fragment is the one click listener for all six panels. Its
 * onClick maps the clicked panel's id to a target activity and starts it.
 */
package com.prirevik.alarmsystem.x8.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.activity.SystemAlarmPhoneActivity;
import com.prirevik.alarmsystem.x8.activity.SystemDelayActivity;
import com.prirevik.alarmsystem.x8.activity.SystemPwdActivity;
import com.prirevik.alarmsystem.x8.activity.SystemSMSActivity;
import com.prirevik.alarmsystem.x8.activity.SystemVoiceActivity;
import com.prirevik.alarmsystem.x8.activity.SystemZoneActivity;

/***
 * 布防警报设置第一页
 *
 */
public class AlarmSetPageOneFragment extends Fragment implements android.view.View.OnClickListener{
	private LayoutInflater mInflater;
	private LinearLayout left_1;
	private LinearLayout left_2;
	private LinearLayout left_3;
	private LinearLayout right_1;
	private LinearLayout right_2;
	private LinearLayout right_3;
	/**
	 * Must run after onCreateView, since it reads the six panels from getView() and registers this
	 * fragment on each; a new panel also needs its own case in onClick.
	 */
	private void initView(){
		left_1 = (LinearLayout) getView().findViewById(R.id.left_1);
		left_2 = (LinearLayout) getView().findViewById(R.id.left_2);
		left_3 = (LinearLayout) getView().findViewById(R.id.left_3);
		right_1 = (LinearLayout) getView().findViewById(R.id.right_1);
		right_2 = (LinearLayout) getView().findViewById(R.id.right_2);
		right_3 = (LinearLayout) getView().findViewById(R.id.right_3);

		left_1.setOnClickListener(this);
		left_2.setOnClickListener(this);
		left_3.setOnClickListener(this);
		right_1.setOnClickListener(this);
		right_2.setOnClickListener(this);
		right_3.setOnClickListener(this);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
	}

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mInflater = LayoutInflater.from(getActivity());
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page1_item_layout, container, false);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		// Each of the six panel ids picks one destination class, and the intent is started once
		// after the switch.
		switch (v.getId()) {
		case R.id.left_1:
			System.out.println("点击了left_1");
			intent.setClass(getActivity(),SystemAlarmPhoneActivity.class);
			break;
		case R.id.left_2:
			System.out.println("点击了left_2");
			intent.setClass(getActivity(),SystemVoiceActivity.class);
			break;
		case R.id.left_3:
			System.out.println("点击了left_3");
			intent.setClass(getActivity(),SystemDelayActivity.class);
			break;
		case R.id.right_1:
			System.out.println("点击了right_1");
			intent.setClass(getActivity(),SystemSMSActivity.class);
			break;
		case R.id.right_2:
			System.out.println("点击了right_2");
			intent.setClass(getActivity(),SystemZoneActivity.class);
			break;
		case R.id.right_3:
			System.out.println("点击了right_3");
			// Only the right_3 panel passes the "redirect" extra, set to 1, to the password
			// activity.
			intent.putExtra("redirect", 1);
			intent.setClass(getActivity(),SystemPwdActivity.class);
			break;
		}
		startActivity(intent);
	}
	
}
