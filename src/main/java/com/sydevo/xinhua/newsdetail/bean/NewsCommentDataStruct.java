/*
 * Carries one comment as public fields: an int id and four strings, copied from the constructor
 * arguments with no checks or parsing, so the time stays whatever text the caller passed.
 */
package com.sydevo.xinhua.newsdetail.bean;

public class NewsCommentDataStruct {

	public int iCommentId;
	public String strUserNick;
	public String strSource;
	public String strCommentData;
	public String strCommentTime;

	public NewsCommentDataStruct (int iCommentId, String strUserNick, String strSource, String strCommentData, String strCommentTime) {
		this.iCommentId = iCommentId;
		this.strUserNick = strUserNick;
		this.strSource = strSource;
		this.strCommentData = strCommentData;
		this.strCommentTime = strCommentTime;
	}
}
