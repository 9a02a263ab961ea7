package com.sydevo.xinhua.people.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;
import java.util.Map;

// SKELETON: filled by issue 4
public class PeopleDetailListAdapter extends BaseAdapter {
	public PeopleDetailListAdapter(Context context, com.sydevo.xinhua.base.bean.SubPageContentDataStruct lData) {
	}

	public int getCount() { return 0; }
	public Object getItem(int position) { return null; }
	public long getItemId(int position) { return position; }
	public View getView(int position, View convertView, ViewGroup parent) { return null; }
}
