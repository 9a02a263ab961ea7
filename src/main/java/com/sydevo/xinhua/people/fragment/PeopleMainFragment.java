/*
 * Entry tab of the people section, with two tappable panels. Each panel starts a screen and passes
 * the heading for that screen in a "title" extra. The phone panel also passes PHONE_CHANNEL as the
 * "channel" extra; the services panel passes no channel. Both panels launch through
 * showSubContent, which starts the screen and then sets the slide transition on the host activity.
 */
package com.sydevo.xinhua.people.fragment;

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
import com.sydevo.xinhua.people.activity.OnlineBusinessActivity;
import com.sydevo.xinhua.people.activity.PeopleDetailContentActivity;

/**
 * Two tiles: the phone book and the online services.
 */
public class PeopleMainFragment extends Fragment {
	/**
	 * Sent as the "channel" extra when the phone panel is tapped.
	 */
	public static final int PHONE_CHANNEL = 513;

	private View rootView;

	private Context mContext;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.people_main_fragment, null);

		// Kept for building intents and for the cast in showSubContent, which needs the host to be
		// an Activity.
		mContext = getActivity();

		initView();

		return rootView;
	}

	private void initView() {
		LinearLayout linearPhone = (LinearLayout)rootView.findViewById(R.id.people_main_fragment_phone);
		linearPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, PeopleDetailContentActivity.class);
				intent.putExtra("title", "便民电话");
				intent.putExtra("channel", PHONE_CHANNEL);
				showSubContent(intent);
			}
		});

		LinearLayout linearBusiness = (LinearLayout)rootView.findViewById(R.id.people_main_fragment_business);
		linearBusiness.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, OnlineBusinessActivity.class);
				intent.putExtra("title", "网上办事");
				showSubContent(intent);
			}
		});
	}

	/* 显示子内容 */
	private void showSubContent(Intent intent) {
		// The transition is overridden right after startActivity so that it applies to this
		// launch.
		startActivity(intent);
		((Activity)mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}
}
