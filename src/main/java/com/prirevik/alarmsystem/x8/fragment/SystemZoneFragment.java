/*
 * Shows one page of zone names from a static list of 29 items shared by every instance. Pages 0 to
 * 2 show eight zones each, and page 3 shows the last five. On each activity creation, initData
 * writes names into the shared items for the current page. initView then gives the adapter a
 * subList over that page's range.
 */
package com.prirevik.alarmsystem.x8.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prirevik.alarmsystem.x8.activity.MainApplication;
import com.prirevik.alarmsystem.x8.activity.R;
import com.prirevik.alarmsystem.x8.adapter.SystemZoneFragmentLstAdapter;
import com.prirevik.alarmsystem.x8.entity.FragmentItem;

import java.util.ArrayList;

/**
 * 系统设置里的通道fragment 
 *
 */
public class SystemZoneFragment extends Fragment
		implements
			View.OnClickListener {

	private ListView listview;
	private SystemZoneFragmentLstAdapter adapter;
	/**
	 * Built once with 29 empty-named items, so every page can index straight into it.
	 */
	public static ArrayList<FragmentItem> list = new ArrayList<FragmentItem>();
	private int curPage;
	static {
		for (int i = 0; i < 29; i++) {
			list.add(new FragmentItem(""));
		}
	}
	private static String zone = null;
	private static String zoneRFID = null;
	private static String zoneRemote = null;
	static {
		zone = MainApplication.getInstance().getResources()
				.getString(R.string.zone);
		zoneRFID = MainApplication.getInstance().getResources()
				.getString(R.string.zoneRFID);
		zoneRemote = MainApplication.getInstance().getResources()
				.getString(R.string.zoneRemote);
	}
	public static final SystemZoneFragment newInstance(int page) {
		SystemZoneFragment f = new SystemZoneFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", page);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		curPage = getArguments().getInt("type");
		Log.i("onActivityCreated", curPage + "");
		initData();
		initView();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.system_zone_fragment, container,
				false);
	}

	private void initView() {
		
		listview = (ListView) getView().findViewById(R.id.lv_content);
		listview.setSelector(android.R.color.transparent);
		if (adapter == null) {
			int start = curPage * 8;
			// Page 3 ends at 29 rather than 32. For page 1 the range covers items 8 to 15, and for
			// page 3 it covers items 24 to 28.
			int end = curPage == 3 ? 29 : (curPage + 1) * 8;
			// subList is a view over the static list, so the adapter shows the same item objects
			// that initData renamed.
			adapter = new SystemZoneFragmentLstAdapter(getActivity(),
					list.subList(start, end), curPage);
		}
		listview.setAdapter(adapter);
	}

	private void initData() {
		if (curPage == 0 || curPage == 1 || curPage == 2 || curPage == 3) {
			for (int i = 0; i < 8; i++) {
				int n = curPage * 8 + i + 1;
				// Numbers 1 to 24 use the zone format, 25 to 28 use the RFID format numbered 1 to
				// 4, and 29 gets the fixed remote name. On page 3, n runs up to 32, and 30 to 32
				// match no branch.
				if (n < 25) {
					list.get(n - 1).name = String.format(zone, n);
				} else if (n < 29) {
					list.get(n - 1).name = String.format(zoneRFID, n - 24);
				} else if (n == 29) {
					list.get(n - 1).name = zoneRemote;
				}
			}
			return;
		}
	}

	@Override
	public void onClick(View v) {
	}

}
