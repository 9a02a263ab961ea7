/*
 * Shows one sub-channel's content under a title bar. It reads the title, channel type and channel
 * id from the launching intent, fills the bar, and places a SubPageContentFragment in the content
 * container. The back image closes the screen with a slide animation, and the right title image is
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
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.fragment.SubPageContentFragment;

/**
 * 实现:子栏目内容界面
 */
public class SubPageContentActivity extends BaseFragmentActivity {
	private String strTitle;
	private int iChannelType;
	private int iChannelId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sub_page_content_activity);
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		// When the extras are absent, the channel type defaults to 1 and the channel id defaults
		// to -1; a missing title leaves the title text null.
		iChannelType = intent.getIntExtra("channel_type",1);
		iChannelId = intent.getIntExtra("channel",-1);
		// Runs after setContentView, because initTitle and initContent look up views and the
		// container from that layout.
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
				SubPageContentActivity.this.finish();
				// The pending transition must follow finish directly to replace the default exit
				// animation.
				SubPageContentActivity.this.overridePendingTransition(
						R.anim.slide_in_right,R.anim.slide_out_left);
			}
		});
		TextView tvTitle = (TextView) this.findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		ImageView imgRight = (ImageView) this.findViewById(R.id.app_title_activity_right_img);
		// The shared title layout has a right-hand image; this screen has no action for it, so it
		// is removed from the layout.
		imgRight.setVisibility(View.GONE);
	}

	private void initContent() {
		// Runs on every onCreate, so a recreated activity puts a fresh fragment in place of any
		// one the system restored.
		this.getSupportFragmentManager().beginTransaction().replace(
				R.id.sub_page_content_activity_content,
				SubPageContentFragment.newInstance(
						XinHuaApplication.SCREEN_WIDTH,iChannelType,iChannelId,0)).commit();
	}
}
