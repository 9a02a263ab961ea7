package com.tencent.android.tpush;

import android.app.Activity;

/**
 * STAND-IN for the XG push SDK's XGPushManager (no push service here). A click on a push
 * notification starts its activity with the push's custom content (a JSON string) in the string
 * extra "custom_content".
 */
public class XGPushManager {

	/** The click result of the push notification that started the activity, else null. */
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		String strCustomContent = activity.getIntent().getStringExtra("custom_content");
		return strCustomContent == null ? null : new XGPushClickedResult(strCustomContent);
	}
}
