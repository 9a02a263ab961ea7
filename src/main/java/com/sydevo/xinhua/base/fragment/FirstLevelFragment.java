package com.sydevo.xinhua.base.fragment;

import android.support.v4.app.Fragment;

// SKELETON: filled by issue 3
public class FirstLevelFragment extends Fragment {
	public static FirstLevelFragment newInstance(String strData, int iBannerChannel) {
		return new FirstLevelFragment();
	}
}
