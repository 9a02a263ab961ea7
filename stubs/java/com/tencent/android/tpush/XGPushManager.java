package com.tencent.android.tpush;

import android.app.Activity;

// SKELETON: filled by issue 5
public class XGPushManager {
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
	}
}
