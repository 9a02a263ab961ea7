/*
 * Shows two entries that each open a fixed web address in WebNewsDetailActivity, passing the
 * heading and address as the "title" and "url" extras. showSubContent is overloaded: the String
 * version targets that web page activity, and the int version opens SubPageContentActivity with a
 * "channel" extra instead. Both replace the default transition with a slide.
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
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;

public class GovOnlineCustomFragment extends Fragment {
	private View rootView;
	
	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.gov_active_custom_fragment, null);
		
		// Saved before initView because the click handlers build their intents from this context.
		mContext = getActivity();
		
		initView();

		return rootView;
	}
	
	private void initView() {
		LinearLayout linearEmailContent = (LinearLayout)rootView.findViewById(R.id.gov_active_email);
		linearEmailContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("领导信箱", "http://www.gov-portal.example/wlwz1.asp");
			}
		});
		
		LinearLayout linearServiceContent = (LinearLayout)rootView.findViewById(R.id.gov_active_service);
		linearServiceContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSubContent("网上办事", "http://qxwb.huizhou.gov.cn/wsbs_hdx/portal/onlineService/grbsIndex.seam");
			}
		});
	}
	
	/* 显示子内容 */
	private void showSubContent(String strTitle, int iChannelId) {
		Intent intent = new Intent();
		intent.setClass(mContext, SubPageContentActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("channel", iChannelId);
		super.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
	
	/* 显示连接 */
	private void showSubContent(String strTitle, String strUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebNewsDetailActivity.class);
		intent.putExtra("title", strTitle);
		intent.putExtra("url", strUrl);
		// The slide animation set just after this call takes effect only when it directly follows
		// startActivity; the cast holds because mContext came from getActivity().
		super.startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
