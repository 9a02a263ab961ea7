package com.sydevo.stubs;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for portal.example: the app's users (seed "users") registered, signed in by email and
 * password or by a third-party account, with login tokens, profile edits and password changes.
 */
class PortalApi {
	static synchronized Object handle(String strPath, Map<String, String> mParams) throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		switch (strPath) {
		case "/api/register.php":
			if (userByEmail(mParams.get("userEmail")) != null) {
				return StubServer.answer(400, "该邮箱已注册");
			}
			users.put(new JSONObject().put("userID", nextUserId()).put("email", mParams.get("userEmail"))
					.put("password", mParams.get("userPwd")).put("nickname", mParams.get("userNickname"))
					.put("realname", mParams.get("userRealname")).put("phone", mParams.get("userPhone"))
					.put("sex", mParams.get("strGender")).put("source", "self").put("avatar", "")
					.put("tokens", new JSONArray()));
			return StubServer.answer(200, null);
		case "/api/login_self.php": {
			JSONObject user = userByEmail(mParams.get("userEmail"));
			if (user == null || !user.getString("password").equals(mParams.get("userPwd"))) {
				return StubServer.answer(401, "邮箱或密码错误");
			}
			return login(user);
		}
		case "/api/login_other.php": {
			JSONObject user = null;
			for (int i = 0; i < users.length(); i++) {
				JSONObject u = users.getJSONObject(i);
				if (u.getString("source").equals(mParams.get("userSource"))
						&& u.optString("sourceToken").equals(mParams.get("userToken"))) {
					user = u;
				}
			}
			if (user == null) {
				// First sight of this account: it becomes a user, with no email or password.
				user = new JSONObject().put("userID", nextUserId()).put("source", mParams.get("userSource"))
						.put("sourceToken", mParams.get("userToken")).put("nickname", mParams.get("userNickname"))
						.put("realname", mParams.get("userRealname")).put("phone", mParams.get("userPhone"))
						.put("avatar", "").put("tokens", new JSONArray());
				users.put(user);
			}
			return login(user);
		}
		case "/api/retrieve_password.php":
			if (userByEmail(mParams.get("userEmail")) == null) {
				return StubServer.answer(404, "该邮箱未注册");
			}
			return StubServer.answer(200, null);
		case "/api/userinfo.php":
		case "/api/edit_user.php":
		case "/api/edit_password.php":
			JSONObject user = StubServer.userByToken(mParams.get("userID"), mParams.get("loginToken"));
			if (user == null) {
				return StubServer.answer(403, "登录已失效，请重新登录");
			}
			if (strPath.equals("/api/edit_user.php")) {
				user.put("nickname", mParams.get("userNickname")).put("realname", mParams.get("userRealname"))
						.put("phone", mParams.get("userPhone"));
			} else if (strPath.equals("/api/edit_password.php")) {
				user.put("password", mParams.get("userPwd"));
			} else {
				return StubServer.answer(200, null).put("source", user.getString("source"))
						.put("realname", user.getString("realname")).put("nickname", user.getString("nickname"))
						.put("phone", user.getString("phone")).put("email", user.optString("email"));
			}
			return StubServer.answer(200, null);
		default:
			return null;
		}
	}

	private static JSONObject userByEmail(String strEmail) throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (strEmail.equals(users.getJSONObject(i).opt("email"))) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	private static int nextUserId() throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		int iMax = 0;
		for (int i = 0; i < users.length(); i++) {
			iMax = Math.max(iMax, users.getJSONObject(i).getInt("userID"));
		}
		return iMax + 1;
	}

	/** A new login token for the user, kept in its "tokens", with the fields the login answer gives. */
	private static JSONObject login(JSONObject user) throws Exception {
		String strToken = UUID.randomUUID().toString();
		user.getJSONArray("tokens").put(strToken);
		JSONObject ret = StubServer.answer(200, null).put("userID", user.getInt("userID")).put("loginToken", strToken);
		for (String strKey : new String[] { "realname", "phone", "nickname", "email", "avatar" }) {
			ret.putOpt(strKey, user.opt(strKey));
		}
		return ret;
	}
}
