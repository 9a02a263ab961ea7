package com.sydevo.xinhua.base.bean;

import org.json.JSONObject;

/**
 * One tab of a channel screen: 1 channel list, 6 gov open, 7 gov online consult, 0 web page.
 */
public class SubChannelDataStruct {
	public String strTitle;
	public int iType;
	public int iChannelId;
	public String strUrl = "";

	public SubChannelDataStruct(String strTitle, int iType, int iChannelId) {
		this.strTitle = strTitle;
		this.iType = iType;
		this.iChannelId = iChannelId;
	}

	public SubChannelDataStruct(String strTitle, int iType, String strUrl) {
		this.strTitle = strTitle;
		this.iType = iType;
		this.strUrl = strUrl;
	}

	/**
	 * A JSON object, so that the screen handed this text can read every field back.
	 */
	@Override
	public String toString() {
		try {
			JSONObject json = new JSONObject();
			json.put("title", strTitle);
			json.put("type", iType);
			json.put("channel", iChannelId);
			json.put("url", strUrl);
			return json.toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
