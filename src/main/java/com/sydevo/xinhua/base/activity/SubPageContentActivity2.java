/*
 * Works like SubPageContentActivity, but it fills the content area with a FirstLevelFragment. That
 * fragment is built from a channel data string and a banner value taken from the intent. The title
 * bar setup is the same: the back image finishes with a slide animation, and the right image is
 * hidden.
 */
package com.sydevo.xinhua.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.base.fragment.FirstLevelFragment;

/**
 * 实现:子栏目内容界面
 */
public class SubPageContentActivity2 extends BaseFragmentActivity {
	private String strTitle;
	private int iBannerChannel;
	private String strChannelData;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_page_content_activity);
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		// The channel data is passed on as the raw string from the "data" extra; it is null when
		// the extra is missing.
		strChannelData = intent.getStringExtra("data");
		// The banner value defaults to 0 when the launching intent does not set it.
		iBannerChannel = intent.getIntExtra("banner",0);
		this.initView();
	}

	private void initView() {
		this.initTitle();
		this.initContent();
	}

	private void initTitle() {
		ImageView imgBack = (ImageView) this.findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SubPageContentActivity2.this.finish();
				// Called straight after finish so the slide animation replaces the default exit
				// animation.
				SubPageContentActivity2.this.overridePendingTransition(
						R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		ImageView imgRight = (ImageView) this.findViewById(R.id.app_title_activity_right_img);
		imgRight.setVisibility(View.GONE);
	}

	private void initContent() {
		// The fragment receives the intent values unchanged; this activity does no parsing of its
		// own.
		this.getSupportFragmentManager().beginTransaction().replace(
				R.id.sub_page_content_activity_content,
				FirstLevelFragment.newInstance(strChannelData,iBannerChannel)).commit();
	}
}
