/*
 * Bundles one news item's counts, liked flag, title, abstract, time and source with either a text
 * body or an album list, all as public fields. Each constructor fills only one of strNewsContent
 * and lAlbumData, so after construction the other is null.
 */
package com.sydevo.xinhua.newsdetail.bean;

import java.util.List;

public class NewsDetailDataStruct {

	public String strType;
	public int iCommentCount;
	public int iLikeCount;
	/**
	 * Both constructors overwrite this default, so passing a null Boolean leaves the field null
	 * rather than false.
	 */
	public Boolean bLiked = false;
	public String strTitle;
	public String strAbstract;
	public String strNewsContent;
	public List<NewsAlbumItemDataStruct> lAlbumData;
	public String strTime;
	public String strSource;

	/**
	 * Text-body form: lAlbumData stays null.
	 */
	public NewsDetailDataStruct (String strType, int iComment, int iLike, 
			Boolean bLiked, String strTitle, String strAbstract,
			String strNewsContent, String strTime, String strSource) {
		this.strType = strType;
		this.iCommentCount = iComment;
		this.iLikeCount = iLike;
		this.bLiked = bLiked;
		this.strTitle = strTitle;
		this.strAbstract = strAbstract;
		this.strNewsContent = strNewsContent;
		this.strSource = strSource;
		this.strTime = strTime;
	}
	
	/**
	 * Album form: strNewsContent stays null, and the list reference is stored as given.
	 */
	public NewsDetailDataStruct (String strType, int iComment, int iLike, 
			Boolean bLiked, String strTitle, String strAbstract,
			List<NewsAlbumItemDataStruct> lAlbum, String strTime, String strSource) {
		this.strType = strType;
		this.iCommentCount = iComment;
		this.iLikeCount = iLike;
		this.bLiked = bLiked;
		this.strTitle = strTitle;
		this.strAbstract = strAbstract;
		this.lAlbumData = lAlbum;
		this.strSource = strSource;
		this.strTime = strTime;
	}
}
