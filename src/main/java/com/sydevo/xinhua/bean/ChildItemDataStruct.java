/*
 * Plain holder tying a channel id to its title, image URL and article count, all set by the
 * constructor.
 */
package com.sydevo.xinhua.bean;

public class ChildItemDataStruct {
	public int iChannelId;
	public String strImageTitle;
	public String strImageUrl;
	public int iArticleCount = 0;
	
	public ChildItemDataStruct(int iChildId, String strTitle, String strImage, int iCount) {
		iChannelId = iChildId;
		strImageTitle = strTitle;
		strImageUrl = strImage;
		iArticleCount = iCount;
	}
}
