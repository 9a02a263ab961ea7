/*
 * Reads and writes an on/off push setting and starts or stops PushService to match it. startPush
 * and stopPush both commit the device's ANDROID_ID under "deviceID" in the "PushService"
 * preferences. They then act on the service and finally record the new flag that isPushEnabled
 * reads.
 */
package com.sydevo.xinhua.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.sydevo.xinhua.services.PushService;

public class PushUtils {
    /**
     * A missing or empty setting counts as enabled; otherwise Boolean.parseBoolean yields true
     * only for "true", ignoring case.
     */
    public static Boolean isPushEnabled(Context mContext) {
        String strResult = BasicCache.getInstance(mContext).ReadSharedPreferences(
                "start_notification");
        if (strResult == null || strResult.length() == 0) {
            return true;
        } else {
            return Boolean.parseBoolean(strResult);
        }
    }

    public static void startPush(Context mContext) {
        String strDeviceID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("PushService",
                Context.MODE_PRIVATE).edit();
        editor.putString("deviceID", strDeviceID);
        // commit writes synchronously, so the id is stored before the service call below.
        editor.commit();

        PushService.actionReStart(mContext.getApplicationContext());

        BasicCache basicCache = BasicCache.getInstance(mContext);
        basicCache.WriteSharedPreferences("start_notification",
                String.valueOf(true));
    }

    public static void stopPush(Context mContext) {
        String strDeviceID = Settings.Secure.getString(mContext.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        SharedPreferences.Editor editor = mContext.getSharedPreferences("PushService",
                Context.MODE_PRIVATE).edit();
        editor.putString("deviceID", strDeviceID);
        // Committed synchronously, as in startPush, before the service is stopped.
        editor.commit();

        PushService.actionStop(mContext.getApplicationContext());

        BasicCache basicCache = BasicCache.getInstance(mContext);
        basicCache.WriteSharedPreferences("start_notification",
                String.valueOf(false));
    }
}
