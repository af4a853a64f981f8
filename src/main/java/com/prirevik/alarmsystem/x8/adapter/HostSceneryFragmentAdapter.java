/*
 * Supplies five HostSceneryFragment pages to a ViewPager, creating each page once per position and
 * caching it. notifyDataSetChanged sets a countdown equal to getCount(). The next five
 * getItemPosition calls then return POSITION_NONE so the pager rebuilds its pages, and later calls
 * fall back to the default answer.
 */
package com.prirevik.alarmsystem.x8.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.prirevik.alarmsystem.x8.fragment.HostSceneryFragment;

public class HostSceneryFragmentAdapter extends FragmentStatePagerAdapter {

	final int PAGE_COUNT = 5; // SIZE设定
	Fragment[] mFragments = new Fragment[PAGE_COUNT]; // frag设定
	private int mChildCount = 0;

	public HostSceneryFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Fragment getItem(int position) {
		if (mFragments[position] == null) {
			mFragments[position] = HostSceneryFragment.newInstance(position);
		}
		return mFragments[position];
	}


	@Override
	public int getItemPosition(Object object) {
		// Each call spends one tick of the countdown set in notifyDataSetChanged.
		if (mChildCount > 0) {
			mChildCount--;
			return POSITION_NONE;
		}
		return super.getItemPosition(object);
	}

	@Override
	public void notifyDataSetChanged() {
		mChildCount = getCount();
		super.notifyDataSetChanged();
	}
}
