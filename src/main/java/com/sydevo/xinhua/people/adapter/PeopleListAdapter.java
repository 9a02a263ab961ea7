/*
 * Shows a list of maps as single-line rows, reusing recycled rows. Each row's text is the string
 * form of that entry's "title" value. The root of the row layout is cast straight to a TextView,
 * so that layout must be a bare TextView.
 */
package com.sydevo.xinhua.people.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevo.huidong.R;

import java.util.List;
import java.util.Map;

/**
 * One row per entry, showing its "title".
 */
public class PeopleListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Map<String, Object>> lData;

	public PeopleListAdapter(Context context, List<Map<String, Object>> lData) {
		mInflater = LayoutInflater.from(context);
		this.lData = lData;
	}

	@Override
	public int getCount() {
		return lData.size();
	}

	@Override
	public Object getItem(int position) {
		return lData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// As in the detail adapter, the position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Each entry must hold a non-null "title", because its toString becomes the row text.
			convertView = mInflater.inflate(R.layout.people_list_item, null);
		}
		((TextView) convertView).setText(lData.get(position).get("title").toString());
		return convertView;
	}
}
