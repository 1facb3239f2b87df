/*
 * One synchronized handler decodes the raw query and routes by path. Every path except /init.bin
 * needs a userid and sessionid pair that an earlier init issued, and answers 403 otherwise. Ids go
 * out in arrival order, so a repeated prodid or device keeps its first id; for example, the second
 * new device becomes "U2". All state lives in memory for the server's lifetime.
 */
package net.cyneza.ad.wall;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the net.cyneza.ad.wall server (tests only), on 127.0.0.5:80 (wall.cyneza.example in
 * stubs/hosts). It registers apps and users (one a device) with a session each init at /init.bin, keeps
 * each user's points at /points.bin (adds the given points, refuses a balance below zero, answers
 * the balance), takes install logs at /installlog.bin and serves the wall page at /webofferview.bin,
 * one download link an offer that a test adds, hiding the offers of apps the device has.
 */
public final class WallServer {

	private final HttpServer server;
	private final Map<String, String> appIds = new HashMap<>();
	private final Map<String, String> userOfDevice = new HashMap<>();
	private final Set<String> sessions = new HashSet<>();
	private final Map<String, Integer> balances = new HashMap<>();
	public final List<String> installLogs = new ArrayList<>();
	private final List<String[]> offers = new ArrayList<>();

	public WallServer() throws IOException, InterruptedException {
		server = bind("127.0.0.5");
		server.createContext("/", this::handle);
		server.start();
	}

	/** An HTTP server on port 80 of the address, waiting while another test run holds it. */
	public static HttpServer bind(String address) throws IOException, InterruptedException {
		for (int tries = 0;; tries++) {
			try {
				return HttpServer.create(new InetSocketAddress(address, 80), 0);
			} catch (BindException e) {
				if (tries == 1500) {
					throw e;
				}
				Thread.sleep(200);
			}
		}
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addOffer(String adId, String reportKey, String pkg, String name) {
		offers.add(new String[] {adId, reportKey, pkg, name});
	}

	public synchronized int balance(String userId) {
		return balances.getOrDefault(userId, 0);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = ex.getRequestURI().getPath();
		String user = q.get("userid");
		if (path.equals("/init.bin")) {
			String appId = appIds.computeIfAbsent(q.get("prodid"), p -> "A" + (appIds.size() + 1));
			user = userOfDevice.computeIfAbsent(q.get("device"), d -> "U" + (userOfDevice.size() + 1));
			String session = UUID.randomUUID().toString();
			sessions.add(user + " " + session);
			answer(ex, 200, "{\"appId\":\"" + appId + "\",\"userId\":\"" + user + "\",\"sessionId\":\"" + session + "\"}");
		} else if (!sessions.contains(user + " " + q.get("sessionid"))) {
			answer(ex, 403, "no session");
		} else if (path.equals("/points.bin")) {
			int balance = balance(user) + Integer.parseInt(q.get("points"));
			if (balance < 0) {
				answer(ex, 409, "not enough points");
				return;
			}
			balances.put(user, balance);
			answer(ex, 200, String.valueOf(balance));
		} else if (path.equals("/installlog.bin")) {
			installLogs.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			answer(ex, 200, String.valueOf(installLogs.size()));
		} else if (path.equals("/webofferview.bin")) {
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"></head><body><p>")
					.append(user).append(": ").append(balance(user)).append("</p><ul>");
			for (String[] o : offers) {
				page.append("<li data-pkg=\"").append(o[2]).append("\"><a href=\"http://").append(ex.getRequestHeaders().getFirst("Host"))
						.append("/download.bin?pkg=").append(o[2]).append("&adid=").append(o[0])
						.append("&reportkey=").append(o[1]).append("\">").append(o[3]).append("</a></li>");
			}
			// Offers of apps the device already has (the snapshot the app hands the page) are hidden.
			page.append("</ul><script>var apps = JSON.parse(androidCallBack.getInstalledApps());")
					.append("document.querySelectorAll('li').forEach(function (li) {")
					.append(" if (apps[li.dataset.pkg]) li.style.display = 'none'; });</script>");
			answer(ex, 200, page.append("</body></html>").toString());
		} else {
			answer(ex, 404, "not found");
		}
	}

	private static void answer(HttpExchange ex, int code, String text) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
