/*
 * Shows the travel channel. The title bar takes its text from the "title" extra, and a
 * SubPageContentFragment for TRAVEL_CHANNEL fills the content area. onCreate reads the extra
 * before initView, because initTitle puts strTitle into the bar.
 */
package com.sydevo.xinhua.travel.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.fragment.SubPageContentFragment;

/**
 * 乐游惠东: the travel channel's list under a title bar whose text comes from the "title" extra.
 */
public class TravelMainActivity extends BaseFragmentActivity {
	public static final int TRAVEL_CHANNEL = 509;

	private String strTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_page_content_activity);
		Intent intent = getIntent();
		// Null when the launcher sends no title; setText then leaves the bar empty.
		strTitle = intent.getStringExtra("title");
		initView();
	}

	private void initView() {
		initTitle();
		initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TravelMainActivity.this.finish();
				// Going back slides the opposite way to the forward transition used when screens
				// are opened.
				TravelMainActivity.this.overridePendingTransition(
						R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		ImageView imgRight = (ImageView) findViewById(R.id.app_title_activity_right_img);
		// GONE rather than INVISIBLE, so the button takes no room in the shared title layout.
		imgRight.setVisibility(View.GONE);
	}

	private void initContent() {
		// replace rather than add, so after the activity is recreated the restored fragment in the
		// container is swapped out instead of a second one being stacked on it.
		getSupportFragmentManager().beginTransaction().replace(R.id.sub_page_content_activity_content,
				SubPageContentFragment.newInstance(XinHuaApplication.SCREEN_WIDTH, 1, TRAVEL_CHANNEL, 0)).commit();
	}
}
