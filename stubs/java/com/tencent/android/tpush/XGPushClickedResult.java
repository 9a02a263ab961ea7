package com.tencent.android.tpush;

// SKELETON: filled by issue 5
public class XGPushClickedResult {
	public String getCustomContent() {
		return null;
	}
}
