/*
 * Lists one channel's entries page by page and dials the number stored in a tapped entry. onCreate
 * reads the "title" and "channel" extras, builds the views, and starts SubPageContentDetailTask
 * for page iPage; notifySubDataListener handles that first page and notifyLoadMoreListener handles
 * each later one. renderListView binds the first result to an adapter and installs the click and
 * load-more listeners, so load-more only exists once a first page has arrived. bLoading and iPage
 * are shared by both callbacks: bLoading blocks a second load-more while one is running, and iPage
 * advances only after a successful result.
 */
package com.sydevo.xinhua.people.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.BaseActivity;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.people.adapter.PeopleDetailListAdapter;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.XListView;

public class PeopleDetailContentActivity extends BaseActivity {
	
	private Context mContext;
	
	private int iChannelId;
	
	private String strTitle;
	
	private ProgressView pgView;
	
	private PeopleDetailListAdapter pageAdapter;
	
	private XListView lvContent;
	/**
	 * Set before each task starts and cleared first thing in both callbacks, whatever the result.
	 */
	private Boolean bLoading = false;
	/**
	 * Page index for the next task; starts at 0 and rises by one per page received, so a failed
	 * load-more asks for the same page again.
	 */
	private int iPage = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.people_detail_content_activity);
		mContext = this;
		
		Intent intent = getIntent();
		strTitle = intent.getStringExtra("title");
		
		// Defaults to -1 when the launching intent has no "channel" extra; the value is passed
		// unchanged to every task.
		iChannelId = intent.getIntExtra("channel", -1);
		
		initView();
		loadSubPageData();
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
				
				PeopleDetailContentActivity.this.finish();
				PeopleDetailContentActivity.this
						.overridePendingTransition(
								R.anim.slide_in_right,
								R.anim.slide_out_left);
			}
		});
		
		TextView tvTitle = (TextView)findViewById(R.id.app_title_activity_text);
		tvTitle.setText(strTitle);
		
		ImageView imgRefresh = (ImageView)findViewById(R.id.app_title_activity_right_img);
		imgRefresh.setVisibility(View.GONE);
	}
	
	private void initContent(){
		lvContent = (XListView)findViewById(R.id.people_detail_content_activity_list);
		pgView = (ProgressView) findViewById(R.id.people_detail_content_activity_progress);
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				// Retry repeats the first-page request with the current iPage, still 0 if no page
				// has succeeded.
				loadSubPageData();
			}
		});
	}
	
	private void loadSubPageData() {
		bLoading = true;
		new SubPageContentDetailTask(notifySubDataListener, iPage, iChannelId).execute();
	}
	
	private void loadMoreSubPageData() {
		bLoading = true;
		new SubPageContentDetailTask(notifyLoadMoreListener, iPage, iChannelId).execute();
	}
	
	private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {
		public void notifyChange(SubPageContentDataStruct lMessage,
				int resultCode) {
			bLoading = false;
			// resultCode 1 means success; any other code, or a null result, shows the error state
			// with its retry.
			if (resultCode == 1 && lMessage != null) {
				pgView.loadSuccess();
				// An empty first page shows the no-data state and skips renderListView, so no
				// adapter or load-more listener is set and iPage stays 0.
				if (lMessage == null || lMessage.getCount() == 0)
					pgView.setNoData();
				else {
					pgView.setVisibility(View.GONE);
					renderListView(lMessage);
					// Incremented after rendering, so the first load-more asks for page 1.
					iPage++;
				}
			} else {
				pgView.loadError();
			}
		}
	};
	
	private INotifyGovOpen notifyLoadMoreListener = new INotifyGovOpen() {
		public void notifyChange(SubPageContentDataStruct lMessage,
				int resultCode) {
			bLoading = false;
			if (resultCode == 1 && lMessage != null) {
				iPage++;
				// Falls back to renderListView when no page is bound yet.
				if (lPageDetailData == null) {
					renderListView(lMessage);
				} else {
					// The new page goes into the struct the adapter already holds, so
					// notifyDataSetChanged shows it without building a new adapter.
					lPageDetailData.add(lMessage);
					pageAdapter.notifyDataSetChanged();
					// a later page with fewer than 20 entries is the last one too
					if (lMessage.getNewsCount() < 20) {
						lvContent.setNoMoreData();
						lvContent.setPullLoadEnable(false);
					}
				}
			}
			// Runs on success and failure alike, so the list's refresh and load-more states always
			// end.
			resetListView(lvContent);
		}
	};
	private void resetListView(XListView mListView) {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	private SubPageContentDataStruct lPageDetailData;
	/**
	 * Replaces the adapter on each call and re-registers both listeners. Load-more is turned on
	 * unless this page has fewer than 20 news entries: for example 12 entries disables it at once,
	 * while exactly 20 leaves it on for the next page.
	 */
	private void renderListView(SubPageContentDataStruct lMessage) {

		lPageDetailData = lMessage;
		pageAdapter = new PeopleDetailListAdapter(
				mContext, lPageDetailData);
		lvContent.setVisibility(View.VISIBLE);
		lvContent.setAdapter(pageAdapter);
		lvContent.setPullRefreshEnable(false);
		lvContent.setPullLoadEnable(true);
		if (lMessage.getNewsCount() < 20) {
			lvContent.setNoMoreData();
			lvContent.setPullLoadEnable(false);
		}
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int index,
					long id) {

				// the list has a header row, so positions are shifted by one
				NewsItemDataStruct newsItem = lPageDetailData.getNewsItemData(index - 1);
				// strDescription is used as the phone number; null or empty shows a toast instead
				// of dialling.
				if(newsItem.strDescription==null||newsItem.strDescription.length()==0)
				{
					Toast.makeText(mContext, "号码为空",1000).show();

				}
				else
				{
					Uri uri = Uri.parse("tel:" + newsItem.strDescription);
					// ACTION_DIAL only opens the dialer with the number filled in; it places no
					// call itself.
					Intent intent = new Intent(Intent.ACTION_DIAL, uri);
					PeopleDetailContentActivity.this.startActivity(intent);
				}
				
			}
		});

		lvContent.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
			}
			@Override
			public void onLoadMore() {
				// While a request is running, a second one is refused and only a toast is shown.
				if (bLoading) {
					Toast.makeText(mContext, "正在加载中，请稍后....", 1000).show();
				} else {
					loadMoreSubPageData();
				}
			}
		});
	}
	
}
