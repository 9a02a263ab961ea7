/*
 * Feeds a list of comment records to a list view, one row per element. A row view is inflated only
 * when no recycled view is passed in. Every row, new or reused, gets its nickname, bracketed
 * source, time and body set again.
 */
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
    /**
     * Holds the caller's list itself, so the caller's changes appear after notifyDataSetChanged.
     */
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
        // Uses the row position as the ID, so IDs follow positions, not comments.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent only when there is no recycled view; a reused view gets
            // all four fields below set again, so no text from another comment remains.
            convertView = mInflater.inflate(R.layout.news_comment_list_item, null);
        }
        TextView tvNickName = (TextView) convertView.findViewById(R.id.news_comment_list_item_nick);
        TextView tvSource = (TextView) convertView.findViewById(R.id.news_comment_list_item_source);
        TextView tvDate = (TextView) convertView.findViewById(R.id.news_comment_list_item_date);
        TextView tvBody = (TextView) convertView.findViewById(R.id.news_comment_list_item_content);

        NewsCommentDataStruct commentItem = lData.get(position);
        tvNickName.setText(commentItem.strUserNick);
        // Wraps the source in full-width brackets, for example "web" becomes "【web】".
        tvSource.setText("【" + commentItem.strSource + "】");
        tvDate.setText(commentItem.strCommentTime);
        tvBody.setText(commentItem.strCommentData);

        return convertView;
    }
}
