package com.sydevo.stubs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for newsapp.example: article details, comments and likes. A seed article keeps the ids
 * of the users who like it in "likes" and its comments in "comments", both added on first use.
 */
class ArticleApi {
	static synchronized Object handle(String strPath, Map<String, String> mParams) throws Exception {
		JSONObject article = StubServer.data().getJSONObject("articles").optJSONObject(mParams.getOrDefault("articleID", ""));
		if (article == null) {
			return StubServer.answer(404, "文章不存在");
		}
		JSONObject user = StubServer.userByToken(mParams.get("userID"), mParams.get("loginToken"));
		switch (strPath) {
		case "/api/article.php":
			return detail(article, user);
		case "/api/comment_view.php":
			return comments(article, mParams);
		case "/api/comment.php":
			return comment(article, user, mParams.getOrDefault("comment", ""));
		case "/api/like.php":
		case "/api/like_cancel.php":
			return like(article, user, strPath.equals("/api/like.php"));
		default:
			return null;
		}
	}

	private static JSONArray array(JSONObject article, String strKey) throws Exception {
		if (!article.has(strKey)) {
			article.put(strKey, new JSONArray());
		}
		return article.getJSONArray(strKey);
	}

	/** The position of the user's id in the article's likes, else -1. */
	private static int likeIndex(JSONObject article, JSONObject user) throws Exception {
		JSONArray likes = array(article, "likes");
		for (int i = 0; user != null && i < likes.length(); i++) {
			if (likes.getInt(i) == user.getInt("userID")) {
				return i;
			}
		}
		return -1;
	}

	private static JSONObject detail(JSONObject article, JSONObject user) throws Exception {
		JSONObject ret = StubServer.answer(200, null);
		for (String strKey : new String[] { "type", "title", "abstract", "content", "visit", "time", "source" }) {
			ret.putOpt(strKey, article.opt(strKey));
		}
		if (article.getString("type").equals("album")) {
			ret.put("image", article.getJSONArray("album"));
		}
		return ret.put("like", article.getInt("like") + array(article, "likes").length())
				.put("liked", likeIndex(article, user) >= 0 ? 1 : 0);
	}

	/** One page of comments, newest first; pages count from 1, as GetNewsCommentTask's default. */
	private static JSONObject comments(JSONObject article, Map<String, String> mParams) throws Exception {
		JSONArray comments = array(article, "comments");
		int iPage = Integer.parseInt(mParams.getOrDefault("page", "1"));
		int iPageSize = Integer.parseInt(mParams.getOrDefault("pageSize", "20"));
		JSONArray list = new JSONArray();
		for (int i = (iPage - 1) * iPageSize; i < comments.length() && i < iPage * iPageSize; i++) {
			list.put(comments.get(comments.length() - 1 - i));
		}
		return StubServer.answer(200, null).put("comment", list);
	}

	private static JSONObject comment(JSONObject article, JSONObject user, String strComment) throws Exception {
		if (user == null) {
			return StubServer.answer(401, "请先登录");
		}
		if (strComment.trim().isEmpty()) {
			return StubServer.answer(400, "评论内容不能为空");
		}
		JSONArray comments = array(article, "comments");
		comments.put(new JSONObject().put("id", comments.length() + 1).put("nickname", user.getString("nickname"))
				.put("source", user.getString("source")).put("body", strComment)
				.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
		return StubServer.answer(200, null);
	}

	private static JSONObject like(JSONObject article, JSONObject user, boolean bLike) throws Exception {
		if (user == null) {
			return StubServer.answer(401, "请先登录");
		}
		int iIndex = likeIndex(article, user);
		if (bLike && iIndex < 0) {
			array(article, "likes").put(user.getInt("userID"));
		} else if (!bLike && iIndex >= 0) {
			array(article, "likes").remove(iIndex);
		}
		return StubServer.answer(200, null);
	}
}
