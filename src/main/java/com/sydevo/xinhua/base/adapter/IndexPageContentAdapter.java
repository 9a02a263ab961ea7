/*
 * Maps list positions of one SubPageContentDataStruct to three row kinds. The top block is a
 * single banner row when banners exist, otherwise one row per child channel, and all news items
 * follow it. getTopCount gives the size of that top block, and getItem, getItemViewType and
 * getView subtract it from news positions. The banner row hosts a ViewPager whose pages open their
 * news through showBannerNews. The data object is shared with the owning fragment, which appends
 * later pages to it and then calls notifyDataSetChanged.
 */
package com.sydevo.xinhua.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydevo.huidong.R;
import com.sydevo.xinhua.XinHuaApplication;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.BannerImageDataStruct;
import com.sydevo.xinhua.bean.ChildItemDataStruct;
import com.sydevo.xinhua.bean.NewsCacheItemDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;
import com.sydevo.xinhua.newsdetail.activity.AlbumNewsDetailActivity;
import com.sydevo.xinhua.newsdetail.activity.TextNewsDetailActivity;

/**
 * Rows of a channel list, after the list's header: the banner row when there is a banner, else one
 * row per child channel, then one row per news item.
 */
public class IndexPageContentAdapter extends BaseAdapter {
	private static final int TYPE_BANNER = 0;
	private static final int TYPE_CHILD = 1;
	private static final int TYPE_NEWS = 2;

	private Context mContext;
	private LayoutInflater mInflater;
	private int iChannelId;
	private SubPageContentDataStruct lData;

	public IndexPageContentAdapter(Context context, int iChannelId, SubPageContentDataStruct lPageData) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.iChannelId = iChannelId;
		lData = lPageData;
	}

	/**
	 * With banners, child channels get no rows at all. Two banners, 3 children and 10 news give 1
	 * + 10 = 11 rows; no banners give 3 + 10 = 13.
	 */
	private int getTopCount() {
		return lData.hasBanner() ? 1 : lData.getChildCount();
	}

	@Override
	public int getCount() {
		return getTopCount() + lData.getNewsCount();
	}

	@Override
	public Object getItem(int position) {
		if (position >= getTopCount()) {
			return lData.getNewsItemData(position - getTopCount());
		}
		// The banner row stands for all banners together, so it has no single item and returns
		// null.
		return lData.hasBanner() ? null : lData.getChildItem(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover the three TYPE_ values, which ListView uses to keep recycled views of each
		// kind apart.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		if (position >= getTopCount()) {
			return TYPE_NEWS;
		}
		return lData.hasBanner() ? TYPE_BANNER : TYPE_CHILD;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
		case TYPE_BANNER:
			return getBannerView(convertView);
		case TYPE_CHILD:
			// Child rows appear only without a banner, so the position is the child index as it
			// stands.
			return getChildView(lData.getChildItem(position), convertView);
		default:
			// News positions are shifted by the top block: with a banner, position 1 is news item
			// 0.
			return getNewsView(lData.getNewsItemData(position - getTopCount()), convertView);
		}
	}

	private View getBannerView(View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sub_page_banner_item, null);
			// The banner is full screen width and 3/5 of that high, so 1080 px wide gives 648 px.
			convertView.setLayoutParams(new AbsListView.LayoutParams(XinHuaApplication.SCREEN_WIDTH,
					XinHuaApplication.SCREEN_WIDTH * 3 / 5));
		}
		final TextView tvTitle = (TextView) convertView.findViewById(R.id.sub_page_banner_title);
		ViewPager vpBanner = (ViewPager) convertView.findViewById(R.id.sub_page_banner_pager);
		vpBanner.setAdapter(new BannerPagerAdapter());
		// This row only exists when hasBanner is true, so banner 0 is present. The freshly set
		// adapter also starts the pager on page 0.
		tvTitle.setText(lData.getBannerItem(0).strImageTitle);
		vpBanner.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				tvTitle.setText(lData.getBannerItem(position).strImageTitle);
			}
		});
		return convertView;
	}

	private View getChildView(ChildItemDataStruct childItem, View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sub_page_child_item, null);
		}
		ImageView imgChild = (ImageView) convertView.findViewById(R.id.sub_page_child_item_image);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.sub_page_child_item_title);
		TextView tvCount = (TextView) convertView.findViewById(R.id.sub_page_child_item_count);
		ImageLoader.getInstance().displayImage(childItem.strImageUrl, imgChild);
		tvTitle.setText(childItem.strImageTitle);
		// The count is followed by the 篇 suffix, so 12 shows as "12篇".
		tvCount.setText(childItem.iArticleCount + "篇");
		return convertView;
	}

	private View getNewsView(NewsItemDataStruct newsItem, View convertView) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.sub_page_news_item, null);
		}
		ImageView imgThumb = (ImageView) convertView.findViewById(R.id.sub_page_news_item_thumb);
		TextView tvTitle = (TextView) convertView.findViewById(R.id.sub_page_news_item_title);
		TextView tvDesc = (TextView) convertView.findViewById(R.id.sub_page_news_item_desc);
		TextView tvDate = (TextView) convertView.findViewById(R.id.sub_page_news_item_date);
		tvTitle.setText(newsItem.strTitle);
		tvDesc.setText(newsItem.strDescription);
		tvDate.setText(newsItem.strDate);
		String strThumb = newsItem.strNewsThumbUrl;
		// The single thumb URL wins; otherwise the first entry of the thumb array is used. With
		// neither, the image is hidden.
		if (strThumb == null && newsItem.strNewsThumb != null && newsItem.strNewsThumb.length > 0) {
			strThumb = newsItem.strNewsThumb[0];
		}
		if (strThumb == null) {
			// Visibility is set in both branches because a recycled row may carry the other state
			// from an earlier news item.
			imgThumb.setVisibility(View.GONE);
		} else {
			imgThumb.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(strThumb, imgThumb);
		}
		return convertView;
	}

	/**
	 * Opens a banner's news by its type, as the list rows do.
	 */
	private void showBannerNews(BannerImageDataStruct bannerItem) {
		Intent intent = new Intent();
		// Types 0 and 1 open the text screen and type 4 opens the album screen. Any other type
		// opens nothing.
		if (bannerItem.iNewsType == 0 || bannerItem.iNewsType == 1) {
			intent.setClass(mContext, TextNewsDetailActivity.class);
		} else if (bannerItem.iNewsType == 4) {
			intent.setClass(mContext, AlbumNewsDetailActivity.class);
		} else {
			return;
		}
		intent.putExtra("comment", lData.bComment);
		intent.putExtra("articleId", bannerItem.iImageNewsId);
		intent.putExtra("channelId", iChannelId);
		// Builds the cached record the detail screen collects, with an empty description and no
		// image array.
		intent.putExtra("newsinfo", new NewsCacheItemDataStruct(iChannelId, bannerItem.iImageNewsId,
				bannerItem.iNewsType, bannerItem.strImageTitle, "", bannerItem.strImageUrl, null));
		intent.putExtra("thumb", bannerItem.strImageUrl);
		mContext.startActivity(intent);
		((Activity) mContext).overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return lData.getBannerCount();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			final BannerImageDataStruct bannerItem = lData.getBannerItem(position);
			// A new ImageView is made for every page; pages are not reused.
			ImageView imgBanner = new ImageView(mContext);
			imgBanner.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imgBanner.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showBannerNews(bannerItem);
				}
			});
			ImageLoader.getInstance().displayImage(bannerItem.strImageUrl, imgBanner);
			container.addView(imgBanner);
			return imgBanner;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The object is the ImageView that instantiateItem returned for this position.
			container.removeView((View) object);
		}
	}
}
