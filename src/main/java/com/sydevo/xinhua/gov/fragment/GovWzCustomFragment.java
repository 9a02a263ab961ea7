/*
 * Builds a four-tile menu screen in which each tile opens another activity, passing a title and
 * either a web address or a numeric channel id. onCreateView inflates the layout, stores the host
 * activity in mContext, then calls initView to attach the click listeners, so mContext is set
 * before any tile can be clicked. The two showSubContent overloads choose the target activity by
 * argument type and play the same slide transition.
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

public class GovWzCustomFragment extends Fragment {

	private View rootView;
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.gov_wz_custom_fragment, null);

		// Kept as the host activity; both showSubContent overloads cast it to Activity to set the
		// transition, and the tile listeners reach it only through them.
		mContext = getActivity();

		initView();

		return rootView;
	}


	private void initView() {
		// Half of the screen width after subtracting 30dp; for example, a 720px screen where
		// dip2px(30) gives 90 yields (720 - 90) / 2 = 315px.
		int iWidth = (XinHuaApplication.SCREEN_WIDTH - XinHuaApplication.dip2px(30)) / 2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(iWidth,iWidth);
		lp.leftMargin = XinHuaApplication.dip2px(5);
		lp.rightMargin = XinHuaApplication.dip2px(5);
		lp.topMargin = XinHuaApplication.dip2px(5);
		LinearLayout linearWzMenu1 = (LinearLayout)rootView.findViewById(R.id.gov_wz_1);
		linearWzMenu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("领导信箱","http://www.gov-portal.example/wlwz1.asp");
			}
		});
		LinearLayout linearWzMenu2 = (LinearLayout)rootView.findViewById(R.id.gov_wz_2);
		linearWzMenu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("我要写信","http://wlwz.gov-portal.example/liuyanxz/addnew.asp");
			}
		});
		LinearLayout linearWzMenu3 = (LinearLayout)rootView.findViewById(R.id.gov_wz_3);
		linearWzMenu3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSubContent("民意征集","http://wlwz.gov-portal.example/BigClasszj.asp?typeid=49&BigClassid=282");
			}
		});
		LinearLayout linearWzMenu4 = (LinearLayout)rootView.findViewById(R.id.gov_wz_4);
		linearWzMenu4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes an int, so the channel overload runs and opens SubPageContentActivity
				// instead of a web page.
				showSubContent("调查投票",500);
			}
		});

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,iWidth);
		lp2.leftMargin = XinHuaApplication.dip2px(10);
		lp2.rightMargin = XinHuaApplication.dip2px(10);
		lp2.topMargin = XinHuaApplication.dip2px(10);
		lp2.bottomMargin = XinHuaApplication.dip2px(10);
	}

	/**
	 * Sends the title and channel id as extras; overridePendingTransition follows startActivity so
	 * the slide animation applies to this launch.
	 */
	private void showSubContent(String strTitle, int iChannelId) {
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title",strTitle);
		intent.putExtra("channel", iChannelId);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Same launch steps as the channel overload, but it targets WebNewsDetailActivity with a url
	 * extra.
	 */
	private void showSubContent(String strTitle, String strUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title",strTitle);
		intent.putExtra("url", strUrl);
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
