package com.sydevo.xinhua.newsdetail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sydevo.huidong.R;
import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;

import java.util.List;

public class NewsCommentAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<NewsCommentDataStruct> lData;

    public NewsCommentAdapter(Context context, List<NewsCommentDataStruct> lNewsData) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        lData = lNewsData;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_comment_list_item, null);
        }
        TextView tvNickName = (TextView) convertView.findViewById(R.id.news_comment_list_item_nick);
        TextView tvSource = (TextView) convertView.findViewById(R.id.news_comment_list_item_source);
        TextView tvNickDate = (TextView) convertView.findViewById(R.id.news_comment_list_item_date);
        TextView tvNickBody = (TextView) convertView.findViewById(R.id.news_comment_list_item_content);

        NewsCommentDataStruct newsItem = lData.get(position);
        tvNickName.setText(newsItem.strUserNick);
        tvSource.setText("【" + newsItem.strSource + "】");
        tvNickDate.setText(newsItem.strCommentTime);
        tvNickBody.setText(newsItem.strCommentData);

        return convertView;
    }
}
