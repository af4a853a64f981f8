/*
 * Backs a two-page ViewPager: AlarmSetPageOneFragment at position 0 and AlarmSetPageTwoFragment at
 * position 1. Each page is created on first request and cached in mFragments. getItemPosition
 * keeps cached pages at their index and returns POSITION_NONE for anything else.
 */
package com.prirevik.alarmsystem.x8.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevik.alarmsystem.x8.fragment.AlarmSetPageOneFragment;
import com.prirevik.alarmsystem.x8.fragment.AlarmSetPageTwoFragment;

public class SystemFragmentAdapter extends FragmentStatePagerAdapter {

	private AlarmSetPageOneFragment mOne;
	private AlarmSetPageTwoFragment mTwo;
	 final int TOTAL_PAGER=2;
	 Fragment[] mFragments = new Fragment[TOTAL_PAGER];


	public SystemFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// Only positions 0 and 1 are valid here, because the cache array is indexed before the
		// switch.
		if(mFragments[position]==null){
		switch (position) {
		case 0:
			mFragments[position]=mOne=new AlarmSetPageOneFragment();
		     break;
		case 1:
	    	mFragments[position]=mTwo=new AlarmSetPageTwoFragment();
			break;
		default:
			break;
		}
		}
		return mFragments[position];
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Identity match against the cache; a fragment not created by this adapter is reported as
	    // POSITION_NONE.
	    for(int i = 0; i < TOTAL_PAGER; i++){
	        Fragment f = mFragments[i];
	        if(f != null && f == object){
	            return i;
	        }
	    }
	    return POSITION_NONE;
	}

	@Override
	public int getCount() {
		return TOTAL_PAGER;
	}

}
