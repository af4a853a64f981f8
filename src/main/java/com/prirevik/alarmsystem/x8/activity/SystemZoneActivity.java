/*
 * Shows the zone settings on the pages of a ViewPager, with four indicator dots marking the
 * current page. onResume sends the zone query and the delay query as one instruction. updateUI
 * writes the replies into the static SystemZoneFragment.list that the pages read, then notifies
 * the adapter. The back and OK buttons both only close the screen; this activity sends no settings
 * itself.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.prirevik.alarmsystem.x8.adapter.SystemZoneFragmentAdapter;
import com.prirevik.alarmsystem.x8.fragment.SystemZoneFragment;
import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

/**
 * 防区设置
 * 
 * 失能防区，延时设置
 * 
 * 
 */
public class SystemZoneActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	/**
	 * 返回
	 */
	private Button ivBack;
	/**
	 * 完成
	 */
	private Button btnSure;
	/**
	 * 用来切换显示的view
	 */
	private ViewPager vpContent;

	/**
	 * 用来选择显示的点0
	 */
	private ImageView ivPoint1;
	/**
	 * 用来选择显示的点1
	 */
	private ImageView ivPoint2;
	/**
	 * 用来选择显示的点2
	 */
	private ImageView ivPoint3;
	/**
	 * 用来选择显示的点3
	 */
	private ImageView ivPoint4;
	/**
	 * 用来选择显示的点4
	 */
	private ImageView ivPoint5;
	/**
	 * 用来引导点
	 */
	private ImageView[] ivPoints;
	/**
	 * 点的位置
	 */
	private int pointIndex;

	private SystemZoneFragmentAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_zone);
		mAdapter = new SystemZoneFragmentAdapter(getSupportFragmentManager());
		initView();
		setListeners();
	}

	@Override
	public void updateUI(Object data) {
		Log.e("x8ui", "sun updateUI");
		if (data != null) {

			if (data instanceof ProtocolQuery.J) {
				ProtocolQuery.J jContent = (ProtocolQuery.J) data;

				if (jContent.zoneMap != null) {
					// zoneMap entries 0 to 23 go to list entries 0 to 23; for example, i = 1
					// copies zoneMap.get(0) into list entry 0. rfidMap entries 0 to 3 then fill
					// list entries 24 to 27, so the list needs at least 28 entries.
					for (int i = 1; i < 25; i++) {
						SystemZoneFragment.list.get(i - 1).peijianFlag = jContent.zoneMap
								.get(i - 1);
					}
				}

				if (jContent.rfidMap != null) {
					for (int i = 0; i < 4; i++) {
						SystemZoneFragment.list.get(i + 24).peijianFlag = jContent.rfidMap
								.get(i);
					}
				}

				// Tells the adapter the shared list has changed so the pages can pick up the new
				// flags.
				mAdapter.notifyDataSetChanged();

			} else if (data instanceof ProtocolQuery.K) {
				ProtocolQuery.K kContent = (ProtocolQuery.K) data;
				if (kContent.map != null) { // 初始化数据
					// The K map is keyed by zone numbers 9 to 24, each stored at number minus 1;
					// zone 9 goes to list entry 8. Entries for zones 1 to 8 keep their delay
					// flags.
					for (int i = 9; i <= 24; i++) {
						SystemZoneFragment.list.get(i - 1).delayFlag = kContent.map
								.get(i);
					}
					mAdapter.notifyDataSetChanged();
				}
			}

			super.updateUI(data);
		}
	}

	@Override
	protected void onResume() {
		// 查询防区失能
		String str1 = Protocol.queryZone();

		// 查询防区延时
		String str2 = Protocol.queryAlarmDelay();

		MainApplication.sendInstruction(str1 + str2);

		super.onResume();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		ivBack = (Button) findViewById(R.id.iv_back);
		btnSure = (Button) findViewById(R.id.ib_sure);

		// 点
		ivPoint1 = (ImageView) findViewById(R.id.point_iv1);
		ivPoint2 = (ImageView) findViewById(R.id.point_iv2);
		ivPoint3 = (ImageView) findViewById(R.id.point_iv3);
		ivPoint4 = (ImageView) findViewById(R.id.point_iv4);
		ivPoint5 = (ImageView) findViewById(R.id.point_iv5);
		// Only four dots are used, so the page index given to changePointIndex must stay below 4.
		ivPoint5.setVisibility(View.GONE);
		ivPoints = new ImageView[] { ivPoint1, ivPoint2, ivPoint3, ivPoint4 };

		// Marks dot 0 before the pager exists and sets pointIndex to 0, matching the pager's first
		// page.
		initPoints(0); // 加载点

		vpContent = (ViewPager) findViewById(R.id.vp_content);
		vpContent.setAdapter(mAdapter);
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) { // 监听第几个页面

				changePointIndex(index);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	/**
	 * 初始化点
	 * 
	 * @param position
	 */
	private void initPoints(int position) {
		// Guards against a call made before the dot array is built.
		if (ivPoints == null) {
			return;
		}
		for (int i = 0; i < ivPoints.length; i++) {
			if (position == i) {
				ivPoints[i].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_checked));
			} else {
				ivPoints[i].setBackgroundDrawable(getResources().getDrawable(
						R.drawable.point_unchecked));
			}
		}
		pointIndex = position;
	}

	/**
	 * 改变点的位置
	 * 
	 * @param position
	 */
	private void changePointIndex(int position) {
		// Only two dots are redrawn. Moving from page 0 to 2 checks dot 2, unchecks dot 0 and sets
		// pointIndex to 2; reselecting the current page does nothing.
		if (position != pointIndex && ivPoints != null) { // 如果当前页面不等于点所在页面,则重修设置点的位置
			ivPoints[position].setBackgroundDrawable(getResources().getDrawable(
					R.drawable.point_checked));
			ivPoints[pointIndex].setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.point_unchecked));
			pointIndex = position;
		}
	}

	private void setListeners() {
		ivBack.setOnClickListener(this);
		btnSure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Confirming only closes the screen, like back.
		case R.id.ib_sure:
			// 确认修改
			finish();
			break;
		default:
			break;
		}
	}
}
