/*
 * Hosts PeopleMainFragment under a title bar whose text comes from the "title" extra. onCreate
 * sets the layout, then initTitle wires the back button and hides the right button, and
 * initContent places the fragment in the content container.
 */
package com.sydevo.xinhua.people.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseFragmentActivity;
import com.sydevo.xinhua.people.fragment.PeopleMainFragment;

public class PeopleMainActivity extends BaseFragmentActivity {
	
	private String strTitle;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_main_activity);
		
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		initView();
	}
	
	private void initView(){
		initTitle();
		initContent();
	}
	
	private void initTitle() {
		ImageView imgBack = (ImageView)findViewById(R.id.app_title_activity_left_img);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing uses the same slide pair as the other screens' back buttons, applied
				// right after finish.
				PeopleMainActivity.this.finish();
				PeopleMainActivity.this
						.overridePendingTransition(
								R.anim.slide_in_right,
								R.anim.slide_out_left);
			}
		});
		
		TextView tvTitle = (TextView)findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		
		ImageView imgRefresh = (ImageView)findViewById(R.id.app_title_activity_right_img);
		// No reload action here, so the right-hand button is taken out of the layout.
		imgRefresh.setVisibility(View.GONE);
	}

	/**
	 * Uses replace rather than add, so any fragment already in the container is removed; each
	 * onCreate commits a new PeopleMainFragment instance.
	 */
	private void initContent() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.people_main_activity_content, new PeopleMainFragment())
				.commit();
	}
}
