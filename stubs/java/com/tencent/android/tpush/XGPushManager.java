package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;

// SKELETON: filled by issue 5
public class XGPushManager {
	public static XGPushClickedResult onActivityStarted(Activity activity) {
		return null;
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
