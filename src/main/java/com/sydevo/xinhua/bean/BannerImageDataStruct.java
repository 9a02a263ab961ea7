/*
 * Holds one banner image's title, image URL, news id and a type code derived from a type string.
 */
package com.sydevo.xinhua.bean;

/**
 * 动画图片数据
 */
public class BannerImageDataStruct {	
	public String strImageTitle;
	public String strImageUrl;
	public int iImageNewsId;
	public int iNewsType;
	
	public BannerImageDataStruct(String strTitle, String strUrl, int iNewsId, String strType) {
		strImageTitle = strTitle;
		strImageUrl = strUrl;
		iImageNewsId = iNewsId;
		iNewsType = getType(strType);
	}
	
	/* 转换为内部类型 */
	private int getType(String strType) {
		// Checks the strings in order: "text" gives 0, "richtext" 1, "video" 2, "link" 3, "album"
		// 4; null or any other string gives -1.
		return (strType == null || !strType.equals("text")) ? 
				((strType == null || !strType.equals("richtext")) ? 
				((strType == null || !strType.equals("video")) ? 
				((strType == null || !strType.equals("link")) ? 
				((strType == null || !strType.equals("album")) ? -1 : 4) : 3) : 2) : 1) : 0;
	}
}
