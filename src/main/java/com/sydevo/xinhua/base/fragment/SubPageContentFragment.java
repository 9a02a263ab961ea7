/*
 * Loads one channel's first page, shows it through IndexPageContentAdapter, and then loads further
 * pages when the list asks for more. The first result goes to notifySubDataListener, which builds
 * the adapter over that page's data object. Later results go to notifyLoadMoreListener, which
 * appends into the same object. iPage is the page sent with each request, and bLoading blocks
 * another load-more while one runs. Row clicks map list positions back to child channels or news
 * items and open the matching screen.
 */
package com.sydevo.xinhua.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.base.activity.SubPageContentActivity;
import com.sydevo.xinhua.base.adapter.IndexPageContentAdapter;
import com.sydevo.xinhua.base.asynctask.SubPageContentDetailTask;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.base.interfaces.INotifyGovOpen;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.WebNewsDetailActivity;
import com.sydevo.xinhua.ui.ProgressView;
import com.sydevo.xinhua.ui.XListView;

/**
 * 子栏目列表: one channel's banner, children and news, page by page, with the home screen's row
 * clicks.
 */
public class SubPageContentFragment extends Fragment {
	private View rootView;
	private Context mContext;
	private int iChannelId;
	private ProgressView pgView;
	private XListView lvContent;
	private IndexPageContentAdapter pageAdapter;
	private SubPageContentDataStruct lPageDetailData;
	private Boolean bLoading = false;
	/**
	 * Index of the next page to request. It only moves forward after a successful non-empty
	 * result.
	 */
	private int iPage = 0;

	public static SubPageContentFragment newInstance(int iWidth, int iChannelType, int iChannelId, int iType) {
		SubPageContentFragment sf = new SubPageContentFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("width", iWidth);
		bundle.putInt("channel_type", iChannelType);
		bundle.putInt("channel", iChannelId);
		bundle.putInt("type", iType);
		sf.setArguments(bundle);
		return sf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.sub_page_content_fragment, null);
		mContext = getActivity();
		// Sent with every page request and handed on to the detail screens.
		iChannelId = getArguments().getInt("channel");
		initView();
		loadSubPageData(notifySubDataListener);
		return rootView;
	}

	private void initView() {
		lvContent = (XListView) rootView.findViewById(R.id.sub_page_content_fragment_list);
		pgView = (ProgressView) rootView.findViewById(R.id.sub_page_content_fragment_progress);
		pgView.setOnLoadProgressListener(new ProgressView.OnLoadProgressListener() {
			@Override
			public void onRetry() {
				// Retries with the same iPage, which has not moved after a failure.
				loadSubPageData(notifySubDataListener);
			}
		});
	}

	private void loadSubPageData(INotifyGovOpen listener) {
		// Set before each request and cleared by either listener, whatever the result.
		bLoading = true;
		new SubPageContentDetailTask(listener, iPage, iChannelId).execute();
	}

	private INotifyGovOpen notifySubDataListener = new INotifyGovOpen() {
		public void notifyChange(SubPageContentDataStruct lMessage, int resultCode) {
			bLoading = false;
			if (resultCode == 1 && lMessage != null) {
				pgView.loadSuccess();
				// A successful but empty page shows the no-data state and leaves iPage unchanged.
				if (lMessage.getCount() == 0) {
					pgView.setNoData();
				} else {
					pgView.setVisibility(View.GONE);
					renderListView(lMessage);
					// Counted after rendering, so the first load-more asks for page 1.
					iPage++;
				}
			} else {
				pgView.loadError();
			}
		}
	};

	private INotifyGovOpen notifyLoadMoreListener = new INotifyGovOpen() {
		public void notifyChange(SubPageContentDataStruct lMessage, int resultCode) {
			bLoading = false;
			if (resultCode == 1 && lMessage != null) {
				// A failed load-more leaves iPage unchanged, so the next pull asks for the same
				// page again.
				iPage++;
				lPageDetailData.add(lMessage);
				pageAdapter.notifyDataSetChanged();
				checkLastPage(lMessage);
			}
			// These run on success and failure alike, ending the list's loading state.
			lvContent.stopRefresh();
			lvContent.stopLoadMore();
		}
	};

	/**
	 * A page with fewer than 20 news is the last one.
	 */
	private void checkLastPage(SubPageContentDataStruct lMessage) {
		// A first page of 12 news turns load-more off at once. A page of exactly 20 keeps it on,
		// and a later empty page then turns it off.
		if (lMessage.getNewsCount() < 20) {
			lvContent.setNoMoreData();
			lvContent.setPullLoadEnable(false);
		}
	}

	private void renderListView(SubPageContentDataStruct lMessage) {
		lPageDetailData = lMessage;
		// The adapter holds the same object that notifyLoadMoreListener appends to, so
		// notifyDataSetChanged alone shows the new rows.
		pageAdapter = new IndexPageContentAdapter(mContext, iChannelId, lPageDetailData);
		lvContent.setVisibility(View.VISIBLE);
		lvContent.setAdapter(pageAdapter);
		// Pull to refresh is off; onRefresh below does nothing.
		lvContent.setPullRefreshEnable(false);
		lvContent.setPullLoadEnable(true);
		checkLastPage(lMessage);
		lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
				// Row 0 is the list's header; the banner row opens nothing itself.
				if (index <= (lPageDetailData.hasBanner() ? 1 : 0)) {
					return;
				}
				// Click indexes are one above adapter positions. With no banner and 3 children,
				// indexes 1–3 are children 0–2 and index 4 is news 0. With a banner, iTop is 1 and
				// index 2 is news 0.
				int iTop = lPageDetailData.hasBanner() ? 1 : lPageDetailData.getChildCount();
				Intent intent = new Intent();
				if (index <= iTop) {
					ChildItemDataStruct childItem = lPageDetailData.getChildItem(index - 1);
					intent.setClass(mContext, SubPageContentActivity.class);
					intent.putExtra("title", childItem.strImageTitle);
					intent.putExtra("channel", childItem.iChannelId);
				} else {
					NewsItemDataStruct newsItem = lPageDetailData.getNewsItemData(index - iTop - 1);
					switch (newsItem.iType) {
					case 2:
						intent.setAction(Intent.ACTION_VIEW);
						intent.setDataAndType(Uri.parse(newsItem.strVideoUrl), "video/*");
						break;
					case 3:
						// Type 3 opens the news item's link in the web detail screen.
						intent.setClass(mContext, WebNewsDetailActivity.class);
						intent.putExtra("url", newsItem.strLinkUrl);
						break;
					default:
						// text, richtext and album: album keeps its images and its first image as thumb
						intent.setClass(mContext, newsItem.iType == 4 ? AlbumNewsDetailActivity.class
								: TextNewsDetailActivity.class);
						intent.putExtra("comment", lPageDetailData.bComment);
						intent.putExtra("articleId", newsItem.iArticleId);
						intent.putExtra("channelId", iChannelId);
						intent.putExtra("newsinfo", new NewsCacheItemDataStruct(iChannelId, newsItem.iArticleId,
								newsItem.iType, newsItem.strTitle, newsItem.strDescription,
								newsItem.strNewsThumbUrl, newsItem.strNewsThumb));
						intent.putExtra("thumb", newsItem.iType != 4 ? newsItem.strNewsThumbUrl
								: (newsItem.strNewsThumb == null ? "" : newsItem.strNewsThumb[0]));
						break;
					}
				}
				// Every branch above sets a class or an action, so the intent always has a target.
				startActivity(intent);
				((Activity) mContext).overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});
		lvContent.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void onLoadMore() {
				// A pull while a request runs only shows a toast, so two requests are never in
				// flight from here at once.
				if (bLoading) {
					Toast.makeText(mContext, "正在加载中，请稍后....", Toast.LENGTH_SHORT).show();
				} else {
					loadSubPageData(notifyLoadMoreListener);
				}
			}
		});
	}
}
