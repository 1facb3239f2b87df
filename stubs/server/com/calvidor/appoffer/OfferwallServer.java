package com.calvidor.appoffer;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the com.calvidor.appoffer offer-wall server offerwall.example:8080 (tests only), on
 * 127.0.0.4:8080 (stubs/hosts). PUT /offerwall/rest/device checks a device in (the public id of an
 * app it is given, else it answers closed; a device without an id gets one) and answers its points,
 * its first app offer as the notification ad (with the offer's is_pop, "0" when it has none) and the
 * host-app upgrade it is given; PUT /offerwall/rest/adlist answers a page of the offers it is given,
 * each with a charge_url for that device; GET or POST /offerwall/rest/charge takes the events:
 * 4 (install) and 5 (register) award an offer's pointnum once, 9 its checkinpoints once a day, other
 * events are only logged. /files/NAME serves the files (APK, video, icon) it is given.
 */
public final class OfferwallServer {
	public static final String BASE = "http://offerwall.example:8080";

	private final HttpServer server;
	private final List<JSONObject> offers = new ArrayList<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final Set<String> awarded = new HashSet<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Set<String> apps = new HashSet<>();
	private int devices = 0;
	private String upgradeUrl;
	private String upgradeVersion;
	private final List<String> log = new ArrayList<>();

	public OfferwallServer() throws IOException, InterruptedException {
		server = bind(600);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Adds an offer as the adlist answers it, from pairs of key and value (charge_url is added). */
	public synchronized void addOffer(Object... keyValues) throws JSONException {
		JSONObject offer = new JSONObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			offer.put((String) keyValues[i], keyValues[i + 1]);
		}
		offers.add(offer);
	}

	/** Registers an app's public id; check-ins with another id are answered closed. */
	public synchronized void addApp(String publicId) {
		apps.add(publicId);
	}

	public synchronized void setUpgrade(String url, int versionCode) {
		upgradeUrl = url;
		upgradeVersion = String.valueOf(versionCode);
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public synchronized int points(String deviceId) {
		return points.getOrDefault(deviceId, 0);
	}

	public synchronized List<String> log() {
		return new ArrayList<>(log);
	}

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			if (path.equals("/offerwall/rest/device") && ex.getRequestMethod().equals("PUT")) {
				reply(ex, 200, checkin(new JSONObject(body)).toString());
			} else if (path.equals("/offerwall/rest/adlist") && ex.getRequestMethod().equals("PUT")) {
				reply(ex, 200, adlist(new JSONObject(body)).toString());
			} else if (path.equals("/offerwall/rest/charge")) {
				reply(ex, 200, charge(query(ex)));
			} else if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
				log.add("GET " + path);
				byte[] data = files.get(path.substring(7));
				ex.sendResponseHeaders(200, data.length);
				try (OutputStream out = ex.getResponseBody()) {
					out.write(data);
				}
			} else {
				reply(ex, 404, "");
			}
		} catch (JSONException e) {
			reply(ex, 400, "");
		}
	}

	private JSONObject checkin(JSONObject request) throws JSONException {
		String publicId = request.optString("public_id");
		log.add("checkin " + publicId);
		if (!apps.contains(publicId)) {
			return new JSONObject().put("is_open", false);
		}
		JSONObject device = request.getJSONObject("device");
		String deviceId = device.has("deviceid") ? device.getString("deviceid") : "device" + ++devices;
		JSONObject reply = new JSONObject().put("is_open", true)
				.put("totalpointvalue", String.valueOf(points(deviceId))).put("deviceid", deviceId);
		for (JSONObject offer : offers) {
			if (offer.has("package")) {
				reply.put("", new JSONObject().put("adtitle", offer.getString("name"))
						.put("adtext", offer.getString("brief_intro")).put("is_pop", offer.optString("is_pop", "0"))
						.put("iconurl", offer.getString("icon_url")).put("packagename", offer.getString("package"))
						.put("down_url", offer.getString("url")));
				break;
			}
		}
		if (upgradeUrl != null) {
			reply.put("prgurl", upgradeUrl).put("prgversion", upgradeVersion);
		}
		return reply;
	}

	private JSONObject adlist(JSONObject request) throws JSONException {
		int index = request.getInt("index");
		int length = request.getInt("length");
		String deviceId = request.optString("deviceid");
		log.add("adlist " + request.optString("public_id") + " " + index);
		JSONArray result = new JSONArray();
		for (int i = index; i < offers.size() && i < index + length; i++) {
			JSONObject offer = new JSONObject(offers.get(i).toString());
			offer.put("charge_url", BASE + "/offerwall/rest/charge?adv_id=" + offer.getString("adv_id")
					+ "&deviceid=" + deviceId);
			result.put(offer);
		}
		return new JSONObject().put("result", result);
	}

	private String charge(Map<String, String> q) throws JSONException {
		String advId = q.get("adv_id");
		String deviceId = q.get("deviceid");
		String event = q.get("eventid");
		log.add("event " + event + " " + advId);
		JSONObject offer = null;
		for (JSONObject o : offers) {
			if (o.getString("adv_id").equals(advId)) {
				offer = o;
			}
		}
		if (offer == null) {
			return "0";
		}
		String award;
		int value;
		if (event.equals("4") || event.equals("5")) {
			award = deviceId + "|" + advId + "|" + event;
			value = offer.getInt("pointnum");
		} else if (event.equals("9")) {
			award = deviceId + "|" + advId + "|9|" + LocalDate.now();
			value = offer.optInt("checkinpoints", 0);
		} else {
			return "1";
		}
		if (!awarded.add(award)) {
			return "0";
		}
		points.put(deviceId, points(deviceId) + value);
		return "1";
	}

	/** Other checkouts on this machine run the same tests: waits while one of them holds the address. */
	private static HttpServer bind(int tries) throws IOException, InterruptedException {
		try {
			return HttpServer.create(new InetSocketAddress("127.0.0.4", 8080), 0);
		} catch (BindException e) {
			if (tries == 0) {
				throw e;
			}
			Thread.sleep(100);
			return bind(tries - 1);
		}
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			int eq = pair.indexOf('=');
			q.put(pair.substring(0, eq), pair.substring(eq + 1));
		}
		return q;
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		byte[] data = body.getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}
}
