/*
 * Holds one album entry: an image URL string and a text string that go with it, both set by the
 * constructor.
 */
package com.sydevo.xinhua.newsdetail.bean;

public class NewsAlbumItemDataStruct {

	public String strImageUrl;
	public String strImageContent;

	public NewsAlbumItemDataStruct (String strImageUrl, String strImageContent) {
		this.strImageUrl = strImageUrl;
		this.strImageContent = strImageContent;
	}
}
