package com.sydevo.xinhua.user.bean;

/**
 * The signed-in user. iUserId 0 and an empty token mean nobody is signed in.
 */
public class UserInfoDataStruct {
	private static UserInfoDataStruct instance;

	public int iUserId = 0;
	public String strToken = "";
	public String strNickName = "";
	public String strRealName = "";
	public String strPhone = "";
	public String strEmail = "";
	public String strSource = "";

	public static synchronized UserInfoDataStruct getInstance() {
		if (instance == null) {
			instance = new UserInfoDataStruct();
		}
		return instance;
	}

	/** Signs the user out. */
	public static synchronized void clear() {
		instance = new UserInfoDataStruct();
	}
}
