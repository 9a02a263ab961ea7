package com.sydevo.xinhua.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Measures to its whole content, so it can sit inside a scrolling layout.
 */
public class WrapContentListView extends XListView {

	public WrapContentListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
