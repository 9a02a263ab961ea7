package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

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

	private static String strRegisteredId;

	/** Registers the device id with the push service; the stand-in keeps it. */
	public static void registerPush(Context context, String strDeviceId) {
		strRegisteredId = strDeviceId;
	}

	public static void unregisterPush(Context context) {
		strRegisteredId = null;
	}

	/** The device id now registered, or null. */
	public static String getRegisteredId() {
		return strRegisteredId;
	}
}
