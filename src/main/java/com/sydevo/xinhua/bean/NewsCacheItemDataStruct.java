/*
 * Serializable holder for one cached news entry: channel and news ids, type code, title,
 * description, thumbnail and album image list. The album array is stored as passed, not copied.
 */
package com.sydevo.xinhua.bean;

import java.io.Serializable;

public class NewsCacheItemDataStruct implements Serializable {
	public int iChannelId;
	public int iNewsId;
	public int iNewsType;
	public String strNewsTitle;
	public String strNewsDesc;
	public String strNewsThumb;
	public String[] strNewsAlbum;
	
	public NewsCacheItemDataStruct(int iChannel, int iNews, int iType, 
			String strTitle, String strDesc, String strThumb, String[] strAlbum) {
		iChannelId = iChannel;
		iNewsId = iNews;
		iNewsType = iType;
		strNewsTitle = strTitle;
		strNewsDesc = strDesc;
		strNewsThumb = strThumb;
		strNewsAlbum = strAlbum; 
	}

}
