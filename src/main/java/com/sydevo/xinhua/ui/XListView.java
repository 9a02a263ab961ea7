/*
 * ListView with an empty, unselectable header and a tap-to-load footer driven by three flags.
 * setPullLoadEnable shows the 查看更多 footer. A tap marks loading and calls onLoadMore, stopLoadMore
 * restores the text, and setNoMoreData fixes the footer on 没有更多了. The refresh hooks are empty, so
 * onRefresh is never called from this class.
 */
package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sydevo.xinhua.XinHuaApplication;

/**
 * A list with a header row at position 0 and a footer that loads the next page when tapped.
 */
public class XListView extends ListView {
	private TextView tvFooter;
	private IXListViewListener listener;
	/**
	 * Load-more is enabled; the next flag marks a request in progress, and the last marks the end
	 * of the data. Nothing here resets the end flag.
	 */
	private Boolean bPullLoad = false;
	private Boolean bLoadingMore = false;
	private Boolean bNoMore = false;

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The blank header takes position 0, so positions in item callbacks are one ahead of the
		// adapter's indexes.
		addHeaderView(new LinearLayout(context), null, false);
		tvFooter = new TextView(context);
		tvFooter.setGravity(Gravity.CENTER);
		int iPadding = XinHuaApplication.dip2px(12);
		tvFooter.setPadding(iPadding, iPadding, iPadding, iPadding);
		tvFooter.setVisibility(View.GONE);
		tvFooter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap while loading does nothing until stopLoadMore clears bLoadingMore.
				if (bPullLoad && !bLoadingMore && !bNoMore) {
					bLoadingMore = true;
					tvFooter.setText("正在加载...");
					if (listener != null) {
						listener.onLoadMore();
					}
				}
			}
		});
		// A list gives a hidden row its height anyway: the footer hides inside its own container.
		LinearLayout linearFooter = new LinearLayout(context);
		linearFooter.addView(tvFooter, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addFooterView(linearFooter, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean bEnable) {
	}

	public void setPullLoadEnable(boolean bEnable) {
		bPullLoad = bEnable;
		// Once setNoMoreData has run, the footer keeps its end message whatever is passed here.
		if (bEnable && !bNoMore) {
			tvFooter.setText("查看更多");
			tvFooter.setVisibility(View.VISIBLE);
		} else if (!bNoMore) {
			tvFooter.setVisibility(View.GONE);
		}
	}

	public void setNoMoreData() {
		bNoMore = true;
		tvFooter.setText("没有更多了");
		tvFooter.setVisibility(View.VISIBLE);
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
		bLoadingMore = false;
		// The text is restored only while loading is enabled and the end has not been reached, so
		// the end message survives a later stopLoadMore.
		if (bPullLoad && !bNoMore) {
			tvFooter.setText("查看更多");
		}
	}
}
