/*
 * Holds one news entry built from the raw fields of a news record. The constructor maps the type
 * string to a code from 0 to 4, or -1 for an unknown or null type. Only for a known type does it
 * copy the other fields and hand the detail value to parseDetailData. That method chooses by code:
 * text ignores the value and link keeps it as the link URL. Richtext and video take the first
 * element of a JSON array as the thumbnail URL, and album copies every element into strNewsThumb.
 */
package com.sydevo.xinhua.bean;

import org.json.JSONArray;

/**
 * 新闻数据
 */
public class NewsItemDataStruct {	
	public int iType;
	public int iArticleId;
	public int iGroup;
	public String strTitle;
	public String strDescription;
	public String strDate;
	public String strShowType;
	
	public String strNewsThumbUrl;
	public String[] strNewsThumb;
	public String strVideoUrl;
	public String strVideoThumbUrl;
	public String strLinkUrl;

	//text-文字新闻；richtext-缩略图新闻；video-视频新闻；link-链接新闻；album-组图新闻；
	public NewsItemDataStruct(String strType, int iGroupId, int iId, String strMark, String strDesc, String strTime, String strValue, String strShow) {
		iType = getType(strType);
		// For type -1 every other field stays at its default of null or 0, so callers can rely
		// only on iType.
		if(iType >= 0) {
			iArticleId = iId;
			iGroup = iGroupId;
			strTitle = strMark;
			strDescription = strDesc;
			strDate = strTime;
			strShowType = strShow;
			
			parseDetailData(strValue);
		}
	}
	
	public void setVideoUrl(String strUrl) {
		strVideoUrl = strUrl;
	}
	
	/* 转换为内部类型 */
	private int getType(String strType) {
		return (strType == null || !strType.equals("text")) ? 
				((strType == null || !strType.equals("richtext")) ? 
				((strType == null || !strType.equals("video")) ? 
				((strType == null || !strType.equals("link")) ? 
				((strType == null || !strType.equals("album")) ? -1 : 4) : 3) : 2) : 1) : 0;
	}
	
	/* 根据类型处理数据内容 */
	private void parseDetailData(String strValue) {
		switch(iType) {
		case 0/*text*/:
			break;
			
		case 1/*richtext*/:
			parseThumbNewsDetail(strValue);
			break;
			
		case 2/*video*/:
			parseVideoNewsDetail(strValue);
			break;
			
		case 3/*link*/:
			strLinkUrl = strValue;
			break;
			
		case 4/*album*/:
			parseAlbumNewsDetail(strValue);
			break;
		}
	}
	
	/* 解析thumb类型数据 */
	private void parseThumbNewsDetail(String strValue) {
		if(strValue != null && strValue.length() != 0) {
			// A value that is not a JSON array is caught and ignored, leaving strNewsThumbUrl
			// null; for ["a.jpg","b.jpg"] it becomes "a.jpg".
			try {
				JSONArray jsonThumbNewsObject = new JSONArray(strValue);
				if(jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0) {
					strNewsThumbUrl = jsonThumbNewsObject.getString(0);
				}
			} catch(Exception e) {;}
		}
	}
	
	/* 解析video类型数据 */
	private void parseVideoNewsDetail(String strValue) {
		if(strValue != null && strValue.length() != 0) {
			try {
				JSONArray jsonThumbNewsObject = new JSONArray(strValue);
				if(jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0) {
					// Video entries also fill strNewsThumbUrl; strVideoUrl is set only through
					// setVideoUrl.
					strNewsThumbUrl = jsonThumbNewsObject.getString(0);
				}
			} catch(Exception e) {;}
		}
	}
	
	/* 解析album类型数据 */
	private void parseAlbumNewsDetail(String strValue) {
		if(strValue != null && strValue.length() != 0) {
			try {
				JSONArray jsonThumbNewsObject = new JSONArray(strValue);
				if(jsonThumbNewsObject != null && jsonThumbNewsObject.length() != 0) {
					strNewsThumb = new String[jsonThumbNewsObject.length()];
					for(int i = 0; i < jsonThumbNewsObject.length(); ++i) {
						strNewsThumb[i] = jsonThumbNewsObject.getString(i);
					}
				}
			} catch(Exception e) {;}
		}
	}
}
