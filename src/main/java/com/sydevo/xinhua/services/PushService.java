/*
 * Service whose lifetime follows push registration. Creating it registers with XGPushManager using
 * the "deviceID" kept in the "PushService" preferences, or an empty string when none is stored.
 * Destroying it unregisters. actionReStart stops the service first, so a running instance is torn
 * down and a fresh onCreate re-reads the stored id.
 */
package com.sydevo.xinhua.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.android.tpush.XGPushManager;

/**
 * While running, keeps the device id that PushUtils stored registered with the push service.
 */
public class PushService extends Service {
	public static void actionReStart(Context context) {
		actionStop(context);
		context.startService(new Intent(context, PushService.class));
	}

	public static void actionStop(Context context) {
		context.stopService(new Intent(context, PushService.class));
	}

	@Override
	public void onCreate() {
		super.onCreate();
		XGPushManager.registerPush(this, getSharedPreferences("PushService", MODE_PRIVATE).getString("deviceID", ""));
	}

	@Override
	public void onDestroy() {
		XGPushManager.unregisterPush(this);
		super.onDestroy();
	}

	public IBinder onBind(Intent intent) {
		// No binding is offered; the service is only started and stopped.
		return null;
	}
}
