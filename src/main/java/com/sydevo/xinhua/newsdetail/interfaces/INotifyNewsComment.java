/*
 * Callback that delivers a list of comments with an int result code.
 */
package com.sydevo.xinhua.newsdetail.interfaces;

import com.sydevo.xinhua.newsdetail.bean.NewsCommentDataStruct;

import java.util.List;

public interface INotifyNewsComment {
	
	public void notifyChange (List<NewsCommentDataStruct> lComment, int resultCode);
}
