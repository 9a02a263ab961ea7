package com.sydevo.stubs;

import java.util.Map;

/**
 * STAND-IN for the weather services. SKELETON: filled by its issue.
 */
class WeatherApi {
	static Object handle(String strHost, String strPath, Map<String, String> mParams) throws Exception {
		return null;
	}
}
