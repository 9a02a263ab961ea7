package com.sydevo.xinhua.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

// SKELETON: filled by issue 7
public class PushService extends Service {
	public static void actionReStart(Context context) {
	}

	public static void actionStop(Context context) {
	}

	public IBinder onBind(Intent intent) {
		return null;
	}
}
