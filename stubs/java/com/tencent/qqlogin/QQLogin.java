package com.tencent.qqlogin;

import android.app.Activity;

/**
 * STAND-IN for the QQ sign-in SDK: login() signs in at once as one fixed QQ user and hands its
 * source, user id and name to the listener.
 */
public class QQLogin {
	public interface OnLoginListener {
		void onLogin(String strSource, String strUserId, String strUserName);
	}

	public static void login(Activity activity, OnLoginListener listener) {
		listener.onLogin("qq", "qq-openid-10001", "QQ网友");
	}
}
