package com.sydevo.stubs;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for news-server.example: channel pages, the welcome covers and the newest version.
 */
class NewsApi {
	static Object handle(String strPath, Map<String, String> mParams) throws Exception {
		JSONObject seed = StubServer.data();
		switch (strPath) {
		case "/api/channel.php":
			return channel(mParams);
		case "/api/app_cover.php":
			return StubServer.answer(200, null).put("images", seed.getJSONArray("covers"));
		case "/api/version.php":
			JSONObject version = new JSONObject(seed.getJSONObject("version").toString());
			return version.put("code", 200);
		default:
			return null;
		}
	}

	/** One page of a channel: banners and children on page 0 only, each part when its flag is 1. */
	private static JSONObject channel(Map<String, String> mParams) throws Exception {
		JSONObject seed = StubServer.data();
		JSONObject channel = seed.getJSONObject("channels").optJSONObject(mParams.getOrDefault("channelID", ""));
		if (channel == null) {
			return StubServer.answer(404, "栏目不存在");
		}
		int iPage = Integer.parseInt(mParams.getOrDefault("page", "0"));
		int iPageSize = Integer.parseInt(mParams.getOrDefault("pageSize", "20"));
		JSONObject ret = StubServer.answer(200, null).put("allowComment", channel.optInt("allowComment", 0));
		JSONObject articles = seed.getJSONObject("articles");
		if (iPage == 0 && "1".equals(mParams.get("banner"))) {
			JSONArray banners = new JSONArray();
			JSONArray ids = channel.optJSONArray("banner");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject article = articles.getJSONObject(ids.getString(i));
				banners.put(new JSONObject().put("id", ids.getInt(i)).put("title", article.getString("title"))
						.put("type", article.getString("type"))
						.put("image", new JSONArray().put(article.getJSONArray("image").getString(0))));
			}
			ret.put("banner", banners);
		}
		if ("1".equals(mParams.get("article"))) {
			JSONArray list = new JSONArray();
			JSONArray ids = channel.optJSONArray("articles");
			for (int i = iPage * iPageSize; ids != null && i < ids.length() && i < (iPage + 1) * iPageSize; i++) {
				JSONObject article = articles.getJSONObject(ids.getString(i));
				JSONObject item = new JSONObject().put("id", ids.getInt(i)).put("display", "normal")
						.put("group", article.optInt("group", 1));
				for (String strKey : new String[] { "title", "abstract", "type", "time", "image", "video", "link" }) {
					item.putOpt(strKey, article.opt(strKey));
				}
				list.put(item);
			}
			ret.put("article", list);
		}
		if (iPage == 0 && "1".equals(mParams.get("children"))) {
			JSONArray children = new JSONArray();
			JSONArray ids = channel.optJSONArray("children");
			for (int i = 0; ids != null && i < ids.length(); i++) {
				JSONObject child = seed.getJSONObject("channels").getJSONObject(ids.getString(i));
				JSONArray childArticles = child.optJSONArray("articles");
				children.put(new JSONObject().put("id", ids.getInt(i)).put("title", child.getString("title"))
						.put("image", child.optString("image", ""))
						.put("article_count", childArticles == null ? 0 : childArticles.length()));
			}
			ret.put("children", children);
		}
		return ret;
	}
}
