package com.sydevo.xinhua.weather.utils;

// SKELETON: filled by issue 6
public class SmartWeatherUrlGovUtils {
	public static String getWeatherUrl(String strAreaId, String strType) {
		return "";
	}
}
