package com.sydevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * STAND-IN for the servers the app calls (news-server.example, newsapp.example, portal.example and
 * the weather services). One small JDK HTTP server on 127.0.0.1 that the app reaches through the
 * JVM's standard HTTP proxy setting, so no URL in the app changes. It dispatches on Host and path,
 * seeds from stubs/seed.json and keeps every change in memory.
 */
public class StubServer {
	private static HttpServer server;
	private static JSONObject seed;
	private static volatile boolean bFailing = false;

	/** Starts the server once and points the JVM's HTTP proxy at it; returns its port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
					StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		return server.getAddress().getPort();
	}

	/** The seed data, changed in place by the requests. */
	public static JSONObject data() {
		return seed;
	}

	/** While failing, every request is answered 500 with a JSON error. */
	public static void setFailing(boolean bFail) {
		bFailing = bFail;
	}

	private static void handle(HttpExchange exchange) {
		try {
			String strHost = exchange.getRequestHeaders().getFirst("Host");
			strHost = strHost == null ? "" : strHost.replaceAll(":\\d+$", "");
			String strPath = exchange.getRequestURI().getPath();
			Map<String, String> mParams = parseForm(exchange.getRequestURI().getRawQuery());
			mParams.putAll(parseForm(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
			Object result = bFailing ? answer(500, "服务器内部错误") : dispatch(strHost, strPath, mParams);
			if (result == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			byte[] body;
			String strType;
			if (result instanceof byte[]) {
				body = (byte[]) result;
				strType = "image/png";
			} else {
				body = result.toString().getBytes(StandardCharsets.UTF_8);
				strType = result.toString().startsWith("<") ? "text/xml; charset=UTF-8"
						: "application/json; charset=UTF-8";
			}
			exchange.getResponseHeaders().set("Content-Type", strType);
			exchange.sendResponseHeaders(bFailing ? 500 : 200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				exchange.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			exchange.close();
		}
	}

	private static Object dispatch(String strHost, String strPath, Map<String, String> mParams) throws Exception {
		if (strPath.startsWith("/images/")) {
			return Images.png(strPath);
		}
		switch (strHost) {
		case "news-server.example":
			return NewsApi.handle(strPath, mParams);
		case "newsapp.example":
			return ArticleApi.handle(strPath, mParams);
		case "portal.example":
			return PortalApi.handle(strPath, mParams);
		default:
			return WeatherApi.handle(strHost, strPath, mParams);
		}
	}

	private static Map<String, String> parseForm(String strForm) throws Exception {
		Map<String, String> mParams = new HashMap<String, String>();
		if (strForm == null || strForm.isEmpty()) {
			return mParams;
		}
		for (String strPair : strForm.split("&")) {
			int iEq = strPair.indexOf('=');
			if (iEq > 0) {
				mParams.put(URLDecoder.decode(strPair.substring(0, iEq), "UTF-8"),
						URLDecoder.decode(strPair.substring(iEq + 1), "UTF-8"));
			}
		}
		return mParams;
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** The seeded or registered user with this id who holds this login token, else null. */
	static synchronized JSONObject userByToken(String strUserId, String strToken) throws Exception {
		org.json.JSONArray users = seed.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject user = users.getJSONObject(i);
			org.json.JSONArray tokens = user.getJSONArray("tokens");
			for (int j = 0; String.valueOf(user.getInt("userID")).equals(strUserId) && j < tokens.length(); j++) {
				if (tokens.getString(j).equals(strToken)) {
					return user;
				}
			}
		}
		return null;
	}

	/** A JSON answer with the given code and, for a refusal, its msg. */
	static JSONObject answer(int iCode, String strMsg) throws Exception {
		JSONObject json = new JSONObject().put("code", iCode);
		if (strMsg != null) {
			json.put("msg", strMsg);
		}
		return json;
	}
}
