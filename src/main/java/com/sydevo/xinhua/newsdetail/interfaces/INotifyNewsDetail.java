/*
 * Callback that delivers one news detail with an int result code.
 */
package com.sydevo.xinhua.newsdetail.interfaces;

import com.sydevo.xinhua.newsdetail.bean.NewsDetailDataStruct;

public interface INotifyNewsDetail {

	public void notifyChange (NewsDetailDataStruct detailData, int resultCode);
}
