/*
 * Placeholder with a spinner above a message. It moves between four states: loading, which the
 * constructor enters, then success, no data and error. A tap does something only in the error
 * state: it returns to loading and then calls the listener's onRetry. The caller then reports the
 * outcome through loadSuccess, setNoData or loadError.
 */
package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading state shown in place of a list: loading at start, then no data, or an error that a tap
 * retries.
 */
public class ProgressView extends LinearLayout {
	private ProgressBar pbLoading;
	private TextView tvMessage;
	/**
	 * True only from loadError until the next state change; it gates tap-to-retry.
	 */
	private Boolean bError = false;
	private OnLoadProgressListener listener;

	public interface OnLoadProgressListener {
		public void onRetry();
	}

	public ProgressView(Context context) {
		this(context, null);
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		pbLoading = new ProgressBar(context);
		addView(pbLoading);
		tvMessage = new TextView(context);
		tvMessage.setGravity(Gravity.CENTER);
		addView(tvMessage);
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bError) {
					// Loading is shown before onRetry, so a listener that fails at once and calls
					// loadError is not overwritten.
					startLoading();
					if (listener != null) {
						listener.onRetry();
					}
				}
			}
		});
		startLoading();
	}

	public void setOnLoadProgressListener(OnLoadProgressListener listener) {
		this.listener = listener;
	}

	private void startLoading() {
		bError = false;
		pbLoading.setVisibility(View.VISIBLE);
		tvMessage.setText("正在加载...");
	}

	/**
	 * Unlike setNoData and loadError, this leaves the view's own visibility unchanged.
	 */
	public void loadSuccess() {
		bError = false;
		pbLoading.setVisibility(View.GONE);
		tvMessage.setText("");
	}

	public void setNoData() {
		bError = false;
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
		tvMessage.setText("暂无数据");
	}

	public void loadError() {
		bError = true;
		setVisibility(View.VISIBLE);
		pbLoading.setVisibility(View.GONE);
		tvMessage.setText("加载失败，点击重试");
	}
}
