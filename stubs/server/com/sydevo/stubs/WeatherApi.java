package com.sydevo.stubs;

import java.util.Map;

import org.json.JSONObject;

/**
 * STAND-IN for the weather services: www.weather.com.cn's today item (cityinfo), the open API at
 * open.weather.com.cn (forecast_v, index_v) and php.weather.sina.com.cn's XML
 * of one day, all from the seed's "weather" section.
 */
class WeatherApi {
	static Object handle(String strHost, String strPath, Map<String, String> mParams) throws Exception {
		JSONObject weather = StubServer.data().getJSONObject("weather");
		switch (strHost) {
		case "www.weather.com.cn":
			JSONObject area = weather.getJSONObject("areas").optJSONObject(strPath.replaceAll("^/data/cityinfo/|\\.html$", ""));
			return area == null ? null : new JSONObject().put("weatherinfo", area.getJSONObject("cityinfo"));
		case "open.weather.com.cn":
			return openData(weather, mParams);
		case "php.weather.sina.com.cn":
			JSONObject day = strPath.equals("/xml.php") ? weather.getJSONArray("sina").optJSONObject(Integer.parseInt(mParams.get("day"))) : null;
			if (day == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Profiles><Weather>");
			for (String strKey : day.keySet()) {
				sb.append("<").append(strKey).append(">").append(day.getString(strKey)).append("</").append(strKey).append(">");
			}
			return sb.append("</Weather></Profiles>").toString();
		default:
			return null;
		}
	}

	/** The open API's data of one area and type. */
	private static Object openData(JSONObject weather, Map<String, String> mParams) throws Exception {
		JSONObject area = weather.getJSONObject("areas").optJSONObject(mParams.get("areaid"));
		if (area == null) {
			return null;
		}
		switch (mParams.get("type")) {
		case "forecast_v":
			return new JSONObject().put("f", new JSONObject().put("f1", area.getJSONArray("forecast")));
		case "index_v":
			return new JSONObject().put("i", area.getJSONArray("index"));
		default:
			return null;
		}
	}
}
