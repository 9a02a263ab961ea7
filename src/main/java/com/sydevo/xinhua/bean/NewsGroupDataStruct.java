/*
 * Groups news items under one id; the list starts empty and addNewsItem appends in call order,
 * duplicates included.
 */
package com.sydevo.xinhua.bean;

import java.util.ArrayList;
import java.util.List;

public class NewsGroupDataStruct {
	public int iGroupId;
	public List<NewsItemDataStruct> lNewsData;
	
	public NewsGroupDataStruct(int iId) {
		iGroupId = iId;
		lNewsData = new ArrayList<NewsItemDataStruct>();
	}
	
	public void addNewsItem(NewsItemDataStruct item) {
		lNewsData.add(item);
	}
}
