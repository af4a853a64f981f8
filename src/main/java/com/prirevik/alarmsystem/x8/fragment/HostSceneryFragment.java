/*
 * Shows one page of five scene entries in a list. onActivityCreated first reads the page index
 * from the "type" argument, because initData uses it to pick the keys. It then copies that page's
 * slice of the shared AppConstants.scenesMap, applies the stored open flags and attaches the
 * adapter.
 */
package com.prirevik.alarmsystem.x8.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirevik.alarmsystem.x8.activity.AppConstants;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.adapter.HostSceneryListAdapter;
import com.prirevik.alarmsystem.x8.entity.FragmentItem;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 主机情景模式fragment 
 *
 */
public class HostSceneryFragment extends Fragment{

	private ListView lvContent;
	private HostSceneryListAdapter adapter;
	private int curPage;
	/**
	 * Keys are this page's scene numbers, and values are the same objects held in scenesMap, so
	 * flags set there show here.
	 */
	private Map<Integer,FragmentItem> tmpMap = new HashMap<Integer, FragmentItem>();
	/**
	 * The page index travels in the arguments under "type", so it survives the fragment being
	 * recreated by the system.
	 */
	public static final HostSceneryFragment newInstance(int page){
		HostSceneryFragment frag = new HostSceneryFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", page);
		frag.setArguments(bundle);
		return frag;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		curPage = getArguments().getInt("type");
		initData();
		initView();
		addListeners();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.host_scenery_fragment, container, false);
	}

	private void initData() {
		// Cleared first because the adapter is built only once and keeps this map, so a rerun
		// refills the same instance.
		tmpMap.clear();
		for (int i = 0; i < 5; i++) {
			// Page p covers scenes 5p+1 to 5p+5; for page 2 the keys are 11 through 15. A scene
			// missing from scenesMap is stored as null.
			tmpMap.put(curPage*5+i+1, AppConstants.scenesMap.get(curPage*5+i+1));
		}
		// Copies the stored open flags onto scenesMap entries. Every key in curSceneryMap must
		// exist in scenesMap, or get(key) returns null and this throws. tmpMap holds the same
		// objects, so the adapter sees these flags.
		if(AppConstants.curSceneryMap.size()>0){
			Iterator<Integer> iter = AppConstants.curSceneryMap.keySet().iterator();
			while(iter.hasNext()){
				Integer key = iter.next();
				Boolean openFlag = AppConstants.curSceneryMap.get(key);
				AppConstants.scenesMap.get(key).openFlag = openFlag;
			}
		}
		
	}

	private void initView() {
		lvContent = (ListView) getView().findViewById(R.id.lv_content);
		lvContent.setSelector(android.R.color.transparent);
		// The adapter survives view recreation and is only handed to the new ListView.
		if(adapter == null){
			adapter = new HostSceneryListAdapter(getActivity(), tmpMap,curPage);
		}
		lvContent.setAdapter(adapter);
	}
	private void addListeners() {
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_fangqu:
			Log.i("onclick", "修改名称");
			break;
		}
	}
	

}
