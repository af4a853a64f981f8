package com.prirevik.alarmsystem.x8.fragment;

import android.support.v4.app.Fragment;

/**
 * 家电控制 page of JiaDianKongZhiFragmentAdapter.
 */
public class AlarmJiaDianKongZhiFragment extends Fragment {
}
