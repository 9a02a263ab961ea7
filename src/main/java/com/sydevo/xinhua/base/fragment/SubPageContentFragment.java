package com.sydevo.xinhua.base.fragment;

import android.support.v4.app.Fragment;

// SKELETON: filled by issue 3
public class SubPageContentFragment extends Fragment {
	public static SubPageContentFragment newInstance(int iWidth, int iChannelType, int iChannelId, int iType) {
		return new SubPageContentFragment();
	}
}
