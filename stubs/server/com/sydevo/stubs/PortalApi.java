package com.sydevo.stubs;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * STAND-IN for portal.example: the app's users (seed "users", ids 1..n) registered, signed in by
 * email and password or by a third-party account, with login tokens, profile edits and password
 * changes.
 */
class PortalApi {
	static synchronized Object handle(String strPath, Map<String, String> mParams) throws Exception {
		switch (strPath) {
		case "/api/register.php":
			if (find("email", mParams.get("userEmail")) != null) {
				return StubServer.answer(400, "该邮箱已注册");
			}
			newUser(mParams, "self").put("email", mParams.get("userEmail")).put("password", mParams.get("userPwd"))
					.put("sex", mParams.get("strGender"));
			return StubServer.answer(200, null);
		case "/api/login_self.php": {
			JSONObject user = find("email", mParams.get("userEmail"));
			if (user == null || !user.getString("password").equals(mParams.get("userPwd"))) {
				return StubServer.answer(401, "邮箱或密码错误");
			}
			return login(user);
		}
		case "/api/login_other.php": {
			String strAccount = mParams.get("userSource") + "/" + mParams.get("userToken");
			JSONObject user = find("account", strAccount);
			if (user == null) {
				// First sight of this account: it becomes a user, with no email or password.
				user = newUser(mParams, mParams.get("userSource")).put("account", strAccount);
			}
			return login(user);
		}
		case "/api/retrieve_password.php":
			if (find("email", mParams.get("userEmail")) == null) {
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

	/** The user whose strKey is strValue, else null. */
	private static JSONObject find(String strKey, String strValue) throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (strValue.equals(users.getJSONObject(i).opt(strKey))) {
				return users.getJSONObject(i);
			}
		}
		return null;
	}

	/** A new user with the next id and the sent nickname, real name and phone. */
	private static JSONObject newUser(Map<String, String> mParams, String strSource) throws Exception {
		JSONArray users = StubServer.data().getJSONArray("users");
		JSONObject user = new JSONObject().put("userID", users.length() + 1).put("source", strSource)
				.put("nickname", mParams.get("userNickname")).put("realname", mParams.get("userRealname"))
				.put("phone", mParams.get("userPhone")).put("avatar", "").put("tokens", new JSONArray());
		users.put(user);
		return user;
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
