package com.sydevo.xinhua.weather.utils;

import android.util.Base64;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 中国天气网开放平台 (SmartWeatherAPI): the data URL with the full app id is the public key; its
 * HMAC-SHA1 under the private key, base64 then url-encoded, is the key. The URL sent carries the
 * first 6 characters of the app id.
 */
public class SmartWeatherUrlGovUtils {
	private static final String APP_ID = "YOUR_APP_ID";
	private static final String PRIVATE_KEY = "YOUR_PRIVATE_KEY";
	private static final String DATA_URL = "http://open.weather.com.cn/data/?areaid=%s&type=%s&date=%s&appid=%s";

	public static String getWeatherUrl(String strAreaId, String strType) {
		String strDate = new SimpleDateFormat("yyyyMMddHHmm").format(new Date());
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(PRIVATE_KEY.getBytes("UTF-8"), "HmacSHA1"));
			byte[] sign = mac.doFinal(String.format(DATA_URL, strAreaId, strType, strDate, APP_ID).getBytes("UTF-8"));
			String strKey = URLEncoder.encode(Base64.encodeToString(sign, Base64.NO_WRAP), "UTF-8");
			return String.format(DATA_URL, strAreaId, strType, strDate, APP_ID.substring(0, 6)) + "&key=" + strKey;
		} catch (Exception e) {
			return "";
		}
	}
}
