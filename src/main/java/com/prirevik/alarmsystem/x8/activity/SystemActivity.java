/*
 * Shows the settings screen: a pager whose pages come from SystemFragmentAdapter, and a back
 * button that closes the screen.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.prirevik.alarmsystem.x8.adapter.SystemFragmentAdapter;

/**
 * 系统设置: the two settings pages of SystemFragmentAdapter in a pager.
 */
public class SystemActivity extends BaseFragmentActivity implements View.OnClickListener {

	private Button mBackImg;
	private ViewPager vpContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system);
		mBackImg = (Button) findViewById(R.id.cansle_btn);
		vpContent = (ViewPager) findViewById(R.id.vp_content);
		// The adapter gets the support fragment manager, so its pages are support fragments hosted
		// by this activity.
		vpContent.setAdapter(new SystemFragmentAdapter(getSupportFragmentManager()));
		mBackImg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The id check means only the back button finishes the screen, which returns to the screen
		// that started it.
		if (v.getId() == R.id.cansle_btn) {
			finish();
		}
	}
}
