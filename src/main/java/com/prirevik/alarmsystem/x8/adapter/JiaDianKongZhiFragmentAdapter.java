/*
 * Backs a three-page ViewPager with AlarmJiaDianKongZhiFragment instances. Each one is created on
 * its first getItem and kept in mFragments as well as mOne, mTwo or mThre. getItemPosition returns
 * a known fragment's cached index, so the pager leaves it in place, and POSITION_NONE for any
 * other object, so the pager drops it.
 */
package com.prirevik.alarmsystem.x8.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevik.alarmsystem.x8.fragment.AlarmJiaDianKongZhiFragment;

public class JiaDianKongZhiFragmentAdapter extends FragmentStatePagerAdapter {
	
	private AlarmJiaDianKongZhiFragment mOne;
	private AlarmJiaDianKongZhiFragment mTwo;
	private AlarmJiaDianKongZhiFragment mThre;
	 final int TOTAL_PAGER=3;
	 Fragment[] mFragments = new Fragment[TOTAL_PAGER];

	public JiaDianKongZhiFragmentAdapter(FragmentManager fm) {
		super(fm);
	}
	
	@Override
	public Fragment getItem(int position) {
		// position must be 0 to 2, since it indexes the three-slot cache before the switch is
		// reached.
		if(mFragments[position]==null){
		switch (position) {
		case 0:
			mFragments[position]=mOne=new AlarmJiaDianKongZhiFragment();
			break;
		case 1:
			mFragments[position]=mTwo=new AlarmJiaDianKongZhiFragment();
		    break;
		case 2:
        	mFragments[position]=mThre=new AlarmJiaDianKongZhiFragment();
			break;
		default:
			break;
		}
		}
		return mFragments[position];
	}

	@Override
	public int getCount() {
		return TOTAL_PAGER;
	}
	
	@Override
	public int getItemPosition(Object object) {
	    // Compares by identity, so only the exact cached instance counts as known.
	    for(int i = 0; i < TOTAL_PAGER; i++){
	        Fragment f = mFragments[i];
	        if(f != null && f == object){
	            return i;
	        }
	    }
	    return POSITION_NONE;
	}
	
}
