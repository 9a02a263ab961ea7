package com.sydevo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONObject;

/**
 * STAND-IN for the servers the app calls (news-server.example, newsapp.example, portal.example and
 * the weather services). One small JDK HTTP server on 127.0.0.1 that the app reaches through the
 * JVM's standard HTTP proxy setting, so no URL in the app changes. It dispatches on Host and path,
 * seeds from stubs/seed.json and keeps every change in memory. portal.example and newsapp.example
 * take their API over HTTPS only: an HTTPS server with a throwaway certificate for those two names
 * (made by the JDK's keytool, trusted by this JVM alone) behind a CONNECT relay that the JVM's
 * HTTPS proxy setting points at.
 */
public class StubServer {
	private static final String TLS_HOSTS = "dns:portal.example,dns:newsapp.example";
	private static HttpServer server;
	private static ServerSocket relay;
	private static JSONObject seed;
	private static volatile boolean bFailing = false;

	/** Starts the servers once and points the JVM's HTTP and HTTPS proxies at them; returns the HTTP port. */
	public static synchronized int start() throws Exception {
		if (server == null) {
			seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/seed.json").toPath()),
					StandardCharsets.UTF_8));
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			server.createContext("/", StubServer::handle);
			ExecutorService executor = Executors.newCachedThreadPool();
			server.setExecutor(executor);
			server.start();
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls()));
			https.createContext("/", StubServer::handle);
			https.setExecutor(executor);
			https.start();
			relay = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Thread accept = new Thread(() -> {
				while (true) {
					try {
						Socket client = relay.accept();
						executor.execute(() -> tunnel(client, https.getAddress().getPort(), executor));
					} catch (Exception e) {
						return;
					}
				}
			});
			accept.setDaemon(true);
			accept.start();
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", String.valueOf(relay.getLocalPort()));
		return server.getAddress().getPort();
	}

	/**
	 * A new key and self-signed certificate for TLS_HOSTS, made by keytool in a temporary folder;
	 * HTTPS connections of this JVM trust that certificate (host names are still checked).
	 */
	private static SSLContext tls() throws Exception {
		File keyStore = new File(Files.createTempDirectory("stub-tls").toFile(), "stub.p12");
		char[] password = "stubpass".toCharArray();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
				"-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=portal.example",
				"-ext", "san=" + TLS_HOSTS, "-storetype", "PKCS12", "-keystore", keyStore.getPath(),
				"-storepass", "stubpass").start();
		if (keytool.waitFor() != 0) {
			throw new IllegalStateException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyStore)) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		KeyStore trusted = KeyStore.getInstance("PKCS12");
		trusted.load(null, null);
		trusted.setCertificateEntry("stub", keys.getCertificate("stub"));
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(trusted);
		SSLContext clientContext = SSLContext.getInstance("TLS");
		clientContext.init(null, tmf.getTrustManagers(), null);
		HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
		SSLContext serverContext = SSLContext.getInstance("TLS");
		serverContext.init(kmf.getKeyManagers(), null, null);
		return serverContext;
	}

	/**
	 * Answers the proxy's CONNECT request and relays the tunnel's bytes both ways to the HTTPS server.
	 */
	private static void tunnel(Socket client, int iHttpsPort, ExecutorService executor) {
		try (Socket target = new Socket(InetAddress.getLoopbackAddress(), iHttpsPort); Socket from = client) {
			InputStream in = from.getInputStream();
			// the request's head ends with an empty line
			for (int iMatched = 0; iMatched < 4;) {
				int c = in.read();
				if (c < 0) {
					return;
				}
				iMatched = c == "\r\n\r\n".charAt(iMatched) ? iMatched + 1 : (c == '\r' ? 1 : 0);
			}
			from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			executor.execute(() -> {
				try {
					target.getInputStream().transferTo(from.getOutputStream());
				} catch (Exception ignored) {
				}
			});
			// the app closes the connection when it is done with it; then both sockets close
			in.transferTo(target.getOutputStream());
		} catch (Exception ignored) {
		}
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
			Object result = bFailing ? answer(500, "服务器内部错误")
					: dispatch(strHost, strPath, mParams, exchange instanceof HttpsExchange);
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

	private static Object dispatch(String strHost, String strPath, Map<String, String> mParams, boolean bTls)
			throws Exception {
		if (strPath.startsWith("/images/")) {
			return Images.png(strPath);
		}
		switch (strHost) {
		case "news-server.example":
			return NewsApi.handle(strPath, mParams);
		case "newsapp.example":
			return bTls ? ArticleApi.handle(strPath, mParams) : null;
		case "portal.example":
			return bTls ? PortalApi.handle(strPath, mParams) : null;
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
