/*
 * Parses the tab list from the "data" argument, builds one equal-width tab per entry, and shows
 * each tab's content in a child fragment. Each child fragment is created when its tab is first
 * selected. fContent holds those fragments by tab index, and each is tagged with its index so
 * onCreateView can find them again after a recreation. onStart selects tab 0 once, and
 * showFragment keeps only the selected fragment visible and recolors the tabs to match.
 */
package com.sydevo.xinhua.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.bean.SubChannelDataStruct;
import com.sydevo.xinhua.gov.fragment.GovMainContainerFragment;
import com.sydevo.xinhua.gov.fragment.GovWzCustomFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 一级栏目: a row of tabs, one per entry of the text IndexPageContentFragment builds, over the
 * content of the selected tab.
 */
public class FirstLevelFragment extends Fragment {
	private View rootView;
	private List<SubChannelDataStruct> lChannel = new ArrayList<SubChannelDataStruct>();
	private List<TextView> lTab = new ArrayList<TextView>();
	private Fragment[] fContent;
	private Boolean bInit = false;

	/**
	 * Both values travel in the arguments Bundle, which the system keeps when it recreates the
	 * fragment.
	 */
	public static FirstLevelFragment newInstance(String strData, int iBannerChannel) {
		FirstLevelFragment ff = new FirstLevelFragment();
		Bundle bundle = new Bundle();
		bundle.putString("data", strData);
		bundle.putInt("banner", iBannerChannel);
		ff.setArguments(bundle);
		return ff;
	}

	/**
	 * The text is a List of Maps, each "data" value "[{...}]" holding one SubChannelDataStruct as
	 * JSON. Each is read as JSON where it starts, so %, & or = in a URL do not matter.
	 */
	static List<SubChannelDataStruct> parseData(String strData) throws Exception {
		List<SubChannelDataStruct> lData = new ArrayList<SubChannelDataStruct>();
		// Each "data=[" match starts one entry. The next search begins one character later so the
		// same match is not found twice.
		for (int iPos = strData.indexOf("data=["); iPos >= 0; iPos = strData.indexOf("data=[", iPos + 1)) {
			// Skipping the five characters of "data=" leaves the tokener at "[". It reads one JSON
			// array and ignores the text after it. A malformed entry throws, and onCreateView then
			// keeps lChannel as it was.
			JSONObject json = ((JSONArray) new JSONTokener(strData.substring(iPos + 5)).nextValue()).getJSONObject(0);
			SubChannelDataStruct sItem = new SubChannelDataStruct(json.getString("title"), json.getInt("type"),
					json.getInt("channel"));
			// The URL is set separately because the constructor that takes a channel id takes no
			// URL.
			sItem.strUrl = json.getString("url");
			lData.add(sItem);
		}
		return lData;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.first_level_fragment, null);
		try {
			lChannel = parseData(getArguments().getString("data"));
		} catch (Exception e) {
		}
		// One slot per tab, filled by the lookup below or later by showFragment.
		fContent = new Fragment[lChannel.size()];
		// children the child fragment manager restored after a recreation are shown again, not added twice
		for (int i = 0; i < fContent.length; i++) {
			fContent[i] = getChildFragmentManager().findFragmentByTag(String.valueOf(i));
		}
		initView();
		return rootView;
	}

	private void initView() {
		LinearLayout linearTabs = (LinearLayout) rootView.findViewById(R.id.first_level_fragment_tabs);
		for (int i = 0; i < lChannel.size(); i++) {
			final int iIndex = i;
			TextView tvTab = new TextView(getActivity());
			tvTab.setText(lChannel.get(i).strTitle);
			tvTab.setGravity(Gravity.CENTER);
			tvTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showFragment(iIndex);
				}
			});
			// Width 0 with weight 1 splits the row equally among all tabs.
			linearTabs.addView(tvTab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
			lTab.add(tvTab);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// bInit stops a later onStart, such as one after returning from another screen, from
		// switching back to tab 0.
		if (!bInit && lChannel.size() > 0) {
			bInit = true;
			showFragment(0);
		}
	}

	private Fragment newContent(SubChannelDataStruct sItem) {
		switch (sItem.iType) {
		case 1:
			return SubPageContentFragment.newInstance(XinHuaApplication.SCREEN_WIDTH, 1, sItem.iChannelId, 0);
		case 6:
			return new GovMainContainerFragment();
		case 7:
			return new GovWzCustomFragment();
		default:
			// Any type other than 1, 6 or 7 loads the entry's URL in a web view.
			return WebViewFragment.newInstance(sItem.strUrl);
		}
	}

	/**
	 * Each tab's fragment is added once, then shown or hidden, as GovMainContainerFragment does.
	 */
	private void showFragment(int iIndex) {
		FragmentTransaction fTrans = getChildFragmentManager().beginTransaction();
		// The tag is the tab index, which onCreateView uses to find a restored fragment.
		if (fContent[iIndex] == null) {
			fContent[iIndex] = newContent(lChannel.get(iIndex));
			fTrans.add(R.id.first_level_fragment_content, fContent[iIndex], String.valueOf(iIndex));
		}
		for (int i = 0; i < fContent.length; i++) {
			// Every tab is recolored on each switch, so only the selected one has the highlight
			// color.
			lTab.get(i).setTextColor(getResources().getColor(i == iIndex ? R.color.app_bggreen : R.color.app_bgblack_lighter));
			if (fContent[i] != null) {
				if (i == iIndex) {
					fTrans.show(fContent[i]);
				} else {
					fTrans.hide(fContent[i]);
				}
			}
		}
		// This commit does not throw when a tab is tapped after the state is saved, but that
		// switch may be lost on restore.
		fTrans.commitAllowingStateLoss();
	}
}
