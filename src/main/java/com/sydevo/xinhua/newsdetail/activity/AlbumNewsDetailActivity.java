/*
 * Reuses the text detail screen's loading, like, comment and collect behavior, and overrides only
 * how the loaded article is drawn. Instead of the web content, renderNewsDetail shows a ViewPager
 * with one page per album entry. Each page is inflated from news_detail_album_item, with its image
 * loaded through ImageLoader and its caption text set.
 */
package com.sydevo.xinhua.newsdetail.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sydevo.huidong.R;
import com.sydevo.xinhua.newsdetail.bean.NewsAlbumItemDataStruct;
import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;

/**
 * 图集新闻: the news detail screen with the album's images as pages, each with its caption.
 */
public class AlbumNewsDetailActivity extends TextNewsDetailActivity {

    @Override
    protected void renderNewsDetail(final NewsDetailDataStruct newsDetail) {
        ((TextView) findViewById(R.id.news_detail_title)).setText(newsDetail.strTitle);
        // The web content is hidden so only the pager shows the album.
        findViewById(R.id.news_detail_content_web).setVisibility(View.GONE);
        ViewPager vpAlbum = (ViewPager) findViewById(R.id.news_detail_album_pager);
        vpAlbum.setVisibility(View.VISIBLE);
        vpAlbum.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Read from the detail object on every call; an empty album gives no pages.
                return newsDetail.lAlbumData.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated against the container without attaching it, so the layout params fit
                // the pager. addView below does the attaching.
                View view = getLayoutInflater().inflate(R.layout.news_detail_album_item, container, false);
                NewsAlbumItemDataStruct albumItem = newsDetail.lAlbumData.get(position);
                ImageLoader.getInstance().displayImage(albumItem.strImageUrl,
                        (ImageView) view.findViewById(R.id.news_detail_album_item_image));
                ((TextView) view.findViewById(R.id.news_detail_album_item_text)).setText(albumItem.strImageContent);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages are not reused: a destroyed page is removed, and returning to it inflates
                // a new one.
                container.removeView((View) object);
            }
        });
    }
}
