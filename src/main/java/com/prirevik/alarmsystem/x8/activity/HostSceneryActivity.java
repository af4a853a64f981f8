/*
 * Shows the scene pages in a ViewPager with five indicator dots, and a bar of four tabs that
 * either send a scene control command on a short click or enter a single-scene mode on a long
 * press. The mode lives in the static curScenery field: hideBottomBtns sets it to the tab number
 * (1–4), hides the bar and queries that scene, while showBottomBtns resets it to -1, shows the bar
 * and asks for control status. updateUI takes the replies (ProtocolQuery.C or ProtocolQuery.Q),
 * writes their flags into the shared AppConstants maps and refreshes the adapter. Back and OK
 * return to control mode when a scene is selected, and otherwise close the activity.
 */
package com.prirevik.alarmsystem.x8.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirevik.alarmsystem.x8.adapter.HostSceneryFragmentAdapter;
import com.prirevik.alarmsystem.x8.entity.HostEntity;
import com.prirevik.alarmsystem.x8.util.DBUtil;
import com.prirevik.alarmsystem.x8.util.Protocol;
import com.prirevik.alarmsystem.x8.util.ProtocolQuery;

import java.util.Iterator;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class HostSceneryActivity extends BaseFragmentActivity implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * -1 means control mode with the tab bar visible; hideBottomBtns sets 1–4, and the back and OK
	 * handlers test for a value above 0 to choose between leaving the mode and finishing.
	 */
	public static int curScenery = -1;
	private Button mBackImg;
	private Button mSure;
	public EditText mEtChangeName;
	private ViewPager vpContent;
	private TextView tvBtmText1;
	private TextView tvBtmText2;
	private TextView tvBtmText3;
	private TextView tvBtmText4;
	private TextView title_img;
	private LinearLayout bottom_btns;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while this activity exists.
	 */
	public static HostSceneryActivity instance;
	private HostSceneryFragmentAdapter adapter;
	private ImageView ivPoint1, ivPoint2, ivPoint3, ivPoint4, ivPoint5;
	private ImageView[] ivPoints;
	/**
	 * Index of the dot currently drawn as checked, so changePointIndex knows which dot to uncheck.
	 */
	private int pointIndex;
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.host_scenery);	
		// The adapter must exist before initView, because initView attaches it to the ViewPager.
		adapter = new HostSceneryFragmentAdapter(getSupportFragmentManager());
		initView();
		setListeners();
		// Rebuilds AppConstants.scenesMap from the database, so renamed scenes show their stored
		// names and earlier open flags are dropped.
		MainApplication.init();
	}

	@Override
	public void updateUI(Object obj) {
		Log.e("gary","sun updateUI");
		if(obj != null) {
			// Keys 1–20 take their flag from channelMap and key 21 takes wiredFlag; every one of
			// keys 1–21 must already be in scenesMap, which init fills.
			if(obj instanceof ProtocolQuery.C) {
				ProtocolQuery.C c = (ProtocolQuery.C)obj;
				if(c.channelMap != null) {
					for(int i=1; i<21; i++) {
						AppConstants.scenesMap.get(i).openFlag = c.channelMap.get(i);
					}
				}
				AppConstants.scenesMap.get(21).openFlag = c.wiredFlag;
				adapter.notifyDataSetChanged();
			} else if(obj instanceof ProtocolQuery.Q) {
				ProtocolQuery.Q q = (ProtocolQuery.Q)obj;
				if(q.map != null && q.map.size() > 0) {				
					Iterator<Integer> iter = q.map.keySet().iterator();
					while(iter.hasNext()) {
						Integer key = iter.next();
						Integer openValue = q.map.get(key);
						AppConstants.curSceneryMap.put(key, openValue == 1);
					}
				}
				adapter.notifyDataSetChanged();
			}
			// Runs after the local maps are updated, for any non-null object.
			super.updateUI(obj);
		}		
	}

	@Override
	protected void onResume() {
		// Selects the host at AppConstants.currentIndex as the current host; showBottomBtns then
		// puts the screen back in control mode on every resume.
		List<HostEntity> lst = DBUtil.getInstance().readHostList();
		if(lst != null && lst.size() > 0) {
			HostEntity hostEntity = lst.get(AppConstants.currentIndex);
			if(hostEntity != null) {
				AppConstants.currentHost = hostEntity;
			}
		}
		showBottomBtns();
		super.onResume();
	}

	private void queryScence(int scence) {
		MainApplication.sendInstruction(Protocol.queryScence(scence));
	}
	
	private void initView() {
		mBackImg = (Button) findViewById(R.id.title_back);
		mSure = (Button) findViewById(R.id.ok_btn);
		mEtChangeName = (EditText) findViewById(R.id.et_change_name);
		tvBtmText1 = (TextView) findViewById(R.id.iv_tab_text1);
		tvBtmText2 = (TextView) findViewById(R.id.iv_tab_text2);
		tvBtmText3 = (TextView) findViewById(R.id.iv_tab_text3);
		tvBtmText4 = (TextView) findViewById(R.id.iv_tab_text4);
		title_img = (TextView) findViewById(R.id.title_img);
		bottom_btns = (LinearLayout) findViewById(R.id.bottom_btns);
		
		ivPoint1 = (ImageView) findViewById(R.id.point_iv1);
		ivPoint2 = (ImageView) findViewById(R.id.point_iv2);
		ivPoint3 = (ImageView) findViewById(R.id.point_iv3);
		ivPoint4 = (ImageView) findViewById(R.id.point_iv4);
		ivPoint5 = (ImageView) findViewById(R.id.point_iv5);
		
		ivPoints = new ImageView[]{ivPoint1, ivPoint2, ivPoint3, ivPoint4, ivPoint5};
		
		initPoints(0);
		
		vpContent = (ViewPager) findViewById(R.id.vp_content);
		vpContent.setAdapter(adapter);
		// Keeps two pages on each side of the visible one alive.
		vpContent.setOffscreenPageLimit(2);
		vpContent.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int index) {
				changePointIndex(index);
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}
			
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		
	}
	/**
	 * 选择扩展片的时候更改坐标图标
	 * @param index
	 */
	private void changePointIndex(int index){
		// The index must be 0–4, because there are only five dots; the new dot is checked before
		// the old one is unchecked.
		if(index != pointIndex){
			if(ivPoints != null){
				ivPoints[index].setBackgroundDrawable(getResources().getDrawable(R.drawable.point_checked));
				ivPoints[pointIndex].setBackgroundDrawable(getResources().getDrawable(R.drawable.point_unchecked));
				pointIndex = index;
			}
		}
	}
	//初始化指示点，选中 index 对应的一个
	private void initPoints(int index){
		// Checks only the dot at index, unchecks the rest and records index as the checked
		// position.
		if(ivPoints != null){
			for(int i = 0; i < ivPoints.length; i++){
				if(index == i){
					ivPoints[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.point_checked));
				}else{
					ivPoints[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.point_unchecked));
				}
			}
			pointIndex = index;
		}
	}
	
	private void hideBottomBtns(int scenery) {
		// Clears the old open flags before the query, so nothing stale shows until the reply
		// reaches updateUI.
		MainApplication.clearScencesMap();
		AppConstants.curSceneryMap.clear();
		queryScence(scenery);
		tvBtmText1.setEnabled(false);
		tvBtmText2.setEnabled(false);
		tvBtmText3.setEnabled(false);
		tvBtmText4.setEnabled(false);
		bottom_btns.setVisibility(View.INVISIBLE);
		// Set before the adapter is refreshed, so the refresh runs with the new mode.
		curScenery = scenery;
		adapter.notifyDataSetChanged();
	}
	
	private void showBottomBtns() {
	
		// Reverses hideBottomBtns: clears the flags, enables and shows the tabs, resets the title
		// and sets curScenery to -1.
		MainApplication.clearScencesMap();
		AppConstants.curSceneryMap.clear();
		tvBtmText1.setEnabled(true);
		tvBtmText2.setEnabled(true);
		tvBtmText3.setEnabled(true);
		tvBtmText4.setEnabled(true);
		bottom_btns.setVisibility(View.VISIBLE);
		title_img.setText(MainApplication.getInstance().getResources().getString(R.string.kongzhi));
		curScenery = -1;

		adapter.notifyDataSetChanged();
		// Asks for the control status after the flags are cleared.
		MainApplication.sendInstruction(Protocol.queryProtoC_Ctrl());
	}

	private void setListeners() {
		mBackImg.setOnClickListener(this);
		mSure.setOnClickListener(this);
		tvBtmText1.setOnClickListener(this);
		tvBtmText1.setOnLongClickListener(this);
		tvBtmText2.setOnClickListener(this);
		tvBtmText2.setOnLongClickListener(this);
		tvBtmText3.setOnClickListener(this);
		tvBtmText3.setOnLongClickListener(this);
		tvBtmText4.setOnClickListener(this);
		tvBtmText4.setOnLongClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			// 后退
			System.out.println("chick cansle.....");
			// In single-scene mode, back returns to control mode instead of closing the screen.
			if(curScenery > 0){
				showBottomBtns();
			}else{
				finish();
			}

			break;
		case R.id.ok_btn:
			System.out.println("chick sure.....");
			// OK behaves exactly like back.
			if(curScenery > 0){
				showBottomBtns();
			}else{
				finish();
			}

			break;
		// A short click on tab n calls Protocol.protoC_Ctrl_Scenery(n) and leaves the mode
		// unchanged.
		case R.id.iv_tab_text1:
			Protocol.protoC_Ctrl_Scenery(1);
			break;
		case R.id.iv_tab_text2:
			Protocol.protoC_Ctrl_Scenery(2);
			break;
		case R.id.iv_tab_text3:
			Protocol.protoC_Ctrl_Scenery(3);
			break;
		case R.id.iv_tab_text4:
			Protocol.protoC_Ctrl_Scenery(4);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Returning true consumes the long press; unknown views return false.
		boolean flag = true;
		switch (v.getId()) {
		case R.id.iv_tab_text1:
			Log.i("onLongClick", "Tab1");
			// The title shows the pressed tab's label while the scene is selected.
			title_img.setText(tvBtmText1.getText());
			hideBottomBtns(1);
			break;
		case R.id.iv_tab_text2:
			Log.i("onLongClick", "Tab2");
			title_img.setText(tvBtmText2.getText());
			hideBottomBtns(2);
			break;
		case R.id.iv_tab_text3:
			Log.i("onLongClick", "Tab3");
			title_img.setText(tvBtmText3.getText());
			hideBottomBtns(3);
			break;
		case R.id.iv_tab_text4:
			Log.i("onLongClick", "Tab3");
			title_img.setText(tvBtmText4.getText());
			hideBottomBtns(4);
			break;
		default:
			flag = false;
			break;
		}
		return flag;
	}
}
