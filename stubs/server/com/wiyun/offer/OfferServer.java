package com.wiyun.offer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.cyneza.ad.wall.WallServer;

/**
 * Stand-in for the com.wiyun.offer server (tests only), on 127.0.0.6:80 (offer.wiyun.example in
 * stubs/hosts). It knows the apps a test adds (settings: their title), serves the wall page, the
 * offers a device has not completed yet and each offer's app file, completes an offer once a device
 * (crediting its payout) and keeps the coins of each app, device and mode (sandbox or live).
 */
public final class OfferServer {

	private final HttpServer server;
	private final Map<String, String> titles = new HashMap<>();
	private final List<String[]> offers = new ArrayList<>();
	private final Map<String, Integer> coins = new HashMap<>();
	private final Set<String> completed = new HashSet<>();

	public OfferServer() throws IOException, InterruptedException {
		server = WallServer.bind("127.0.0.6");
		server.createContext("/offer/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized void addApp(String appKey, String title) {
		titles.put(appKey, title);
	}

	public synchronized void addOffer(String id, String title, String pkg, int payout) {
		offers.add(new String[] {id, title, pkg, String.valueOf(payout)});
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<>();
		for (String pair : ex.getRequestURI().getRawQuery().split("&")) {
			int eq = pair.indexOf('=');
			q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String what = ex.getRequestURI().getPath().substring("/offer/".length());
		String ledger = q.get("app_key") + " " + q.get("device_id") + " " + q.get("sandbox");
		String[] offer = null;
		for (String[] o : offers) {
			if (o[0].equals(q.get("id")) || o[0].equals(q.get("offer_id"))) {
				offer = o;
			}
		}
		if (!titles.containsKey(q.get("app_key")) && !what.equals("download")) {
			answer(ex, 403, "unknown app", "text/plain");
		} else if (what.equals("settings")) {
			answer(ex, 200, "{\"title\":\"" + titles.get(q.get("app_key")) + "\"}", "application/json");
		} else if (what.equals("page")) {
			answer(ex, 200, "<html><head><meta charset=\"utf-8\"><script>\n"
					+ "function wioffer_response(name, status, data) {\n"
					+ "  if (name != 'offers' || status != 200) return;\n"
					+ "  var list = document.getElementById('offers');\n"
					+ "  list.innerHTML = '';\n"
					+ "  data.forEach(function (o) {\n"
					+ "    var a = document.createElement('a');\n"
					+ "    a.href = o.url;\n"
					+ "    a.textContent = o.title + ' +' + o.payout;\n"
					+ "    list.appendChild(document.createElement('li')).appendChild(a);\n"
					+ "  });\n"
					+ "}\n</script></head><body><ul id=\"offers\"></ul></body></html>", "text/html");
		} else if (what.equals("offers")) {
			StringBuilder list = new StringBuilder("[");
			for (String[] o : offers) {
				if (!completed.contains(ledger + " " + o[0])) {
					list.append(list.length() > 1 ? "," : "").append("{\"id\":\"").append(o[0]).append("\",\"title\":\"")
							.append(o[1]).append("\",\"package\":\"").append(o[2]).append("\",\"payout\":").append(o[3])
							.append(",\"url\":\"http://").append(ex.getRequestHeaders().getFirst("Host"))
							.append("/offer/download?id=").append(o[0]).append("\"}");
				}
			}
			answer(ex, 200, list.append("]").toString(), "application/json");
		} else if (what.equals("download") && offer != null) {
			// The offer's app file: placeholder bytes of an app's size, named by its package.
			byte[] apk = new byte[100000];
			byte[] name = offer[2].getBytes(StandardCharsets.UTF_8);
			System.arraycopy(name, 0, apk, 0, name.length);
			ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(apk);
			}
		} else if (what.equals("complete") && offer != null && completed.add(ledger + " " + offer[0])) {
			coins.merge(ledger, Integer.parseInt(offer[3]), Integer::sum);
			answer(ex, 200, "{\"coins\":" + coins.get(ledger) + "}", "application/json");
		} else if (what.equals("coins")) {
			answer(ex, 200, "{\"coins\":" + coins.getOrDefault(ledger, 0) + "}", "application/json");
		} else {
			answer(ex, 404, "not found", "text/plain");
		}
	}

	private static void answer(HttpExchange ex, int code, String text, String type) throws IOException {
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		ex.sendResponseHeaders(code, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}
}
