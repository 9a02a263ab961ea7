/*
 * Feeds a list view from a SubPageContentDataStruct. The row count and each row come from its news
 * items, and every row shows one item's strTitle and strDescription in two text views of a
 * recycled row layout. The adapter keeps a reference to the struct and reads it on each call, so
 * the list shows whatever the struct holds when it next redraws.
 */
package com.sydevo.xinhua.people.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.base.bean.SubPageContentDataStruct;
import com.sydevo.xinhua.bean.NewsItemDataStruct;

/**
 * One row per news item: the name (strTitle) and the number (strDescription).
 */
public class PeopleDetailListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference rather than copied; getCount and getView both read it, so the count and
	 * the rows stay in step.
	 */
	private SubPageContentDataStruct lData;

	public PeopleDetailListAdapter(Context context, SubPageContentDataStruct lData) {
		mInflater = LayoutInflater.from(context);
		this.lData = lData;
	}

	@Override
	public int getCount() {
		return lData.getNewsCount();
	}

	@Override
	public Object getItem(int position) {
		return lData.getNewsItemData(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only identifies an item while the data keeps
		// its order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the row layout's root are not
			// applied. A recycled view already holds both text views and is only re-filled below.
			convertView = mInflater.inflate(R.layout.people_detail_list_item, null);
		}
		NewsItemDataStruct newsItem = lData.getNewsItemData(position);
		TextView tvName = (TextView) convertView.findViewById(R.id.people_detail_list_item_name);
		TextView tvNumber = (TextView) convertView.findViewById(R.id.people_detail_list_item_number);
		tvName.setText(newsItem.strTitle);
		tvNumber.setText(newsItem.strDescription);
		return convertView;
	}
}
