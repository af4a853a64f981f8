package com.prirevik.alarmsystem.x8.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevik.alarmsystem.x8.fragment.SystemZoneFragment;

/**
 * Four zone pages; SystemZoneFragment.newInstance gets the page index, and each instance is
 * cached.
 */
public class SystemZoneFragmentAdapter extends FragmentStatePagerAdapter {

	final int PAGE_COUNT = 4; // SIZE设定
	Fragment[] mFragments = new Fragment[PAGE_COUNT]; // frag设定

	public SystemZoneFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		if (mFragments[position] == null) {
			mFragments[position] = SystemZoneFragment.newInstance(position);
		}
		return mFragments[position];
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Every page is rebuilt on refresh, so its rows show the zone flags that just arrived.
	    return POSITION_NONE;
	}
	
}
