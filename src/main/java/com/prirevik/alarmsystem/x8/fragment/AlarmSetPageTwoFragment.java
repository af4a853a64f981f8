/*
 * Second settings page: three cells, each opening a different settings screen. onCreateView
 * inflates the page and makes the fragment the click listener of all three cells. onClick fills in
 * one Intent for the tapped cell and starts it.
 */
package com.prirevik.alarmsystem.x8.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.activity.SystemCIDActivity;
import com.prirevik.alarmsystem.x8.activity.SystemPwdActivity;
import com.prirevik.alarmsystem.x8.activity.SystemResetActvity;

/***
 * 布防警报设置第二页: center / CID, system passwords, factory reset
 *
 */
public class AlarmSetPageTwoFragment extends Fragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the pager adds the returned view itself.
		View view = inflater.inflate(R.layout.page2_item_layout, container, false);
		view.findViewById(R.id.left_1).setOnClickListener(this);
		view.findViewById(R.id.left_2).setOnClickListener(this);
		view.findViewById(R.id.left_3).setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The Intent starts with no target, and each case sets its class. HomeTest checks that
		// left_2 here sends redirect 0, while the first page's password cell sends 1.
		switch (v.getId()) {
		case R.id.left_1:
			intent.setClass(getActivity(), SystemCIDActivity.class);
			break;
		case R.id.left_2:
			// redirect 0: the system passwords
			intent.putExtra("redirect", 0);
			intent.setClass(getActivity(), SystemPwdActivity.class);
			break;
		case R.id.left_3:
			intent.setClass(getActivity(), SystemResetActvity.class);
			break;
		}
		startActivity(intent);
	}
}
