/*
 * Lays out six menu tiles, each opening SubPageContentActivity with a fixed heading and channel id
 * in the "title" and "channel" extras, followed by a slide transition. Click handlers are bound in
 * initView, which also derives a square tile size from the screen width. A second showSubContent
 * overload opens a web address in WebNewsDetailActivity instead.
 */
package com.sydevo.xinhua.gov.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;

public class GovOpenCustomFragment extends Fragment {
	private View rootView;
	
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.gov_open_custom_fragment, null);
		
		mContext = getActivity();
		
		initView();

		return rootView;
	}
	
	private void initView() {
		// Half of the width left after 30dp is taken away; for example, if SCREEN_WIDTH is 1080
		// and dip2px(30) returns 90, iWidth is (1080 - 90) / 2 = 495.
		int iWidth = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(30)) / 2;
		// Square parameters, iWidth by iWidth, with 5dp margins on the left, right and top.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth, iWidth);
		lp.leftMargin = XinHuaApplication.dip2px(5);
		lp.rightMargin = XinHuaApplication.dip2px(5);
		lp.topMargin = XinHuaApplication.dip2px(5);
		
		LinearLayout linearOpenMenu1 = (LinearLayout)rootView.findViewById(R.id.gov_open_1);
		linearOpenMenu1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tile passes its own channel id: 457 here, then 494 to 498 for tiles two to
				// six.
				showSubContent("公示公告", 457);
			}
		});
		
		LinearLayout linearOpenMenu2 = (LinearLayout)rootView.findViewById(R.id.gov_open_2);
		linearOpenMenu2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("财政信息", 494);
			}
		});
		
		LinearLayout linearOpenMenu3 = (LinearLayout)rootView.findViewById(R.id.gov_open_3);
		linearOpenMenu3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("政府文件", 495);
			}
		});
		
		LinearLayout linearOpenMenu4 = (LinearLayout)rootView.findViewById(R.id.gov_open_4);
		linearOpenMenu4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("重大项目", 496);
			}
		});
		
		LinearLayout linearOpenMenu5 = (LinearLayout)rootView.findViewById(R.id.gov_open_5);
		linearOpenMenu5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("总结报告", 497);
			}
		});
		
		LinearLayout linearOpenMenu6 = (LinearLayout)rootView.findViewById(R.id.gov_open_6);
		linearOpenMenu6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("发展规划", 498);
			}
		});
		
		// Reuses lp for full-width parameters of height iWidth with 10dp margins on every side.
		lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, iWidth);
		lp.leftMargin = XinHuaApplication.dip2px(10);
		lp.rightMargin = XinHuaApplication.dip2px(10);
		lp.topMargin = XinHuaApplication.dip2px(10);
		lp.bottomMargin = XinHuaApplication.dip2px(10);
	}
	
	/* 显示子内容 */
	private void showSubContent(String strTitle, int iChannelId) {
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		// The animation override that follows must come straight after startActivity to apply;
		// mContext can be cast to Activity because it came from getActivity().
		super.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/* 显示连接 */
	private void showSubContent(String strTitle, String strUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("url", strUrl);
		super.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
