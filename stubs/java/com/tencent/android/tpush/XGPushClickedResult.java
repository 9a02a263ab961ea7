package com.tencent.android.tpush;

/**
 * STAND-IN for the XG push SDK's XGPushClickedResult: the clicked notification's custom content.
 */
public class XGPushClickedResult {
	private String strCustomContent;

	public XGPushClickedResult(String strCustomContent) {
		this.strCustomContent = strCustomContent;
	}

	public String getCustomContent() {
		return strCustomContent;
	}
}
