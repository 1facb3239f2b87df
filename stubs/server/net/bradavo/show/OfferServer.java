// Stand-in for the servers of the net.bradavo.show offer wall (tests only): see the class comment.
package net.bradavo.show;

import com.onekchi.escore.encrypt.EncryptUtil;
import com.onekchi.escore.util.MD5;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the net.bradavo.show servers (tests only), on 127.0.0.3:80 (stubs/hosts), answering
 * from the offers it is given:
 * - back-end 2, appuu.cn/appwallif: applist (the offers), appdetail (one offer's detail), logevent
 *   (kept in events as "adId:type");
 * - back-end 4, the points wall www.pointwall.example/EScore_SDK: the timestamp, then POSTs whose
 *   "o" it decodes (EncryptUtil, with the SDK's key) and checks against "m", and whose "aik" it
 *   checks with the account it is given: collectUuidMsg, collectVisitMsgExtend, adWall/getListExtend
 *   (the offers), wall/wall_monitor (events), score/uuid_AddScore (an offer's price, once per user),
 *   score/get_UuidScore (the user's points);
 * - the geocoder maps.google.com/maps/api/geocode: the nearest of the places it is given;
 * - /apk/ID.apk: the offer's APK, with Content-Length and Range (206); each request's Range is kept;
 * - the images it is given (putImage), such as the icons /icon/ID.png and screenshots /shot/ID-1.png.
 */
public final class OfferServer {
    static final String ENCRYPT_KEY = "ENCRYPT_KEY_PLACEHOLDER";

    private final HttpServer server;
    private final Map<String, JSONObject> offers = new LinkedHashMap<>();
    private final Map<String, byte[]> apks = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final List<double[]> places = new ArrayList<>();
    private final List<String[]> placeNames = new ArrayList<>();
    private final Map<String, String[]> accounts = new HashMap<>();
    private final Map<String, Integer> points = new HashMap<>();
    private final Set<String> awarded = new HashSet<>();
    public final List<String> events = new ArrayList<>();
    public final List<String> ranges = new ArrayList<>();
    /** Its clock, read at its start: every points-wall call signs with this timestamp. */
    private final long started = System.currentTimeMillis();
    /** The status of the applist answer; 0 closes the connection without one. */
    public int listStatus = 200;

    public OfferServer() throws IOException, InterruptedException {
        HttpServer bound = null;
        // another test run on this machine may hold the address for a while
        for (int tries = 0; bound == null; tries++) {
            try {
                bound = HttpServer.create(new InetSocketAddress("127.0.0.3", 80), 0);
            } catch (BindException e) {
                if (tries == 1500) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
        server = bound;
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public synchronized void addOffer(String id, String packageName, String name, int price, int actionType, byte[] apk) throws JSONException {
        JSONObject offer = new JSONObject().put("id", id).put("packageName", packageName).put("name", name)
                .put("memo", name + " memo").put("price", price).put("validActionType", actionType).put("validActionDesc", "")
                .put("iconUrl", "http://appuu.cn/icon/" + id + ".png").put("downUrl", "http://appuu.cn/apk/" + id + ".apk");
        offers.put(id, offer);
        apks.put(id, apk);
    }

    /** A points-wall account: the SDK's appId, udId and appKey. */
    public synchronized void addAccount(String appId, String udId, String appKey) {
        accounts.put(appId, new String[] { udId, appKey });
    }

    /** An image served at path, e.g. "/icon/1.png" (offer 1's icon) or "/shot/1-1.png" (its screenshot). */
    public synchronized void putImage(String path, byte[] image) {
        images.put(path, image);
    }

    public synchronized void addPlace(double lat, double lng, String province, String city) {
        places.add(new double[] { lat, lng });
        placeNames.add(new String[] { province, city });
    }

    public synchronized int points(String uuid) {
        return points.getOrDefault(uuid, 0);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        try {
            if (path.startsWith("/apk/")) {
                serveApk(ex, path.substring(5, path.length() - 4));
            } else if (images.containsKey(path)) {
                ex.sendResponseHeaders(200, images.get(path).length);
                ex.getResponseBody().write(images.get(path));
                ex.close();
            } else if (path.equals("/appwallif/applist") && listStatus == 0) {
                ex.close();
            } else if (path.equals("/appwallif/applist")) {
                JSONArray list = new JSONArray();
                for (JSONObject offer : offers.values()) {
                    list.put(offer);
                }
                send(ex, listStatus, listStatus == 200 ? new JSONObject().put("applist", list).toString() : "");
            } else if (path.equals("/appwallif/appdetail")) {
                JSONObject offer = offers.get(query.get("adId"));
                if (offer == null || !query.containsKey("pid")) {
                    send(ex, 404, "");
                } else {
                    send(ex, 200, new JSONObject().put("ver", "1.0").put("detailMemo", offer.getString("name") + " detail")
                            .put("imageUrl", "http://appuu.cn/shot/" + offer.getString("id") + "-1.png")
                            .put("fileSize", apks.get(offer.getString("id")).length / 1024.0 / 1024 + "M").toString());
                }
            } else if (path.equals("/appwallif/logevent")) {
                events.add(query.get("adid") + ":" + query.get("type"));
                send(ex, 200, "ok");
            } else if (path.equals("/EScore_SDK/common/getCurTimestamp.do")) {
                send(ex, 200, String.valueOf(started));
            } else if (path.startsWith("/EScore_SDK/")) {
                pointWall(ex, path.substring(12));
            } else if (path.equals("/maps/api/geocode/json")) {
                geocode(ex, query.get("latlng"));
            } else {
                send(ex, 404, "");
            }
        } catch (JSONException e) {
            send(ex, 500, e.toString());
        }
    }

    private void pointWall(HttpExchange ex, String call) throws IOException, JSONException {
        Map<String, String> body = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        String[] account = accounts.get(body.get("aid"));
        String params = body.containsKey("o")
                ? new String(EncryptUtil.xor(Base64.getDecoder().decode(body.get("o")), ENCRYPT_KEY), StandardCharsets.UTF_8) : "";
        if (account == null || !MD5.encode(EncryptUtil.encrypt(body.get("aid") + account[0] + body.get("ats"), account[1])).equals(body.get("aik"))
                || !MD5.encode(params).equals(body.get("m"))) {
            send(ex, 403, "");
            return;
        }
        Map<String, String> p = form(params);
        JSONObject data = new JSONObject();
        if (call.equals("visit/collectUuidMsg.do")) {
            data.put("uuid", MD5.encode(body.get("aid") + p.get("imei") + p.get("telModel")).substring(0, 16));
        } else if (call.equals("visit/collectVisitMsgExtend.do")) {
            data.put("sid", "sid-" + p.get("uuid")).put("categoryVos", new JSONArray().put(new JSONObject().put("category_id", "1")));
        } else if (call.equals("adWall/getListExtend.do")) {
            JSONArray wall = new JSONArray();
            for (JSONObject offer : offers.values()) {
                String id = offer.getString("id");
                wall.put(new JSONObject().put("id", id).put("ownerId", "owner").put("title", offer.getString("name"))
                        .put("packageName", offer.getString("packageName")).put("resourceUrl", offer.getString("downUrl"))
                        .put("description", offer.getString("memo")).put("resourceSize", apks.get(id).length / 1024).put("versionName", "1.0")
                        .put("detailVo", new JSONObject().put("detail_icon_Url", offer.getString("iconUrl"))
                                .put("detail_seventh", offer.getString("name") + " detail").put("detail_fifth", "")
                                .put("detail_pictureVo", new JSONArray().put(new JSONObject().put("detail_picture_Url", "http://appuu.cn/shot/" + id + "-1.png")))));
            }
            data.put("wallVo", wall);
        } else if (call.equals("wall/wall_monitor.do")) {
            events.add(p.get("adId") + ":" + p.get("action"));
        } else if (call.equals("score/uuid_AddScore.do")) {
            JSONObject offer = offers.get(p.get("adId"));
            if (offer != null && awarded.add(p.get("uuid") + "|" + p.get("adId"))) {
                points.put(p.get("uuid"), points(p.get("uuid")) + offer.getInt("price"));
            }
            data.put("score", points(p.get("uuid")));
        } else if (call.equals("score/get_UuidScore.do")) {
            data.put("score", points(p.get("uuid")));
        } else {
            send(ex, 404, "");
            return;
        }
        send(ex, 200, new JSONObject().put("data", data).toString());
    }

    private void geocode(HttpExchange ex, String latlng) throws IOException, JSONException {
        // Only latlng is read here, unlike the Geocoding API, where other parameters such as
        // language change the answer; in the real service, language sets the language of the place
        // names.
        String[] ll = latlng == null ? new String[0] : latlng.split(",");
        JSONArray results = new JSONArray();
        if (ll.length == 2 && !places.isEmpty()) {
            double lat = Double.parseDouble(ll[0]), lng = Double.parseDouble(ll[1]);
            int best = 0;
            for (int i = 1; i < places.size(); i++) {
                // The real service reverse-geocodes the point itself, but here the answer is
                // whichever added place lies nearest by plain distance in degrees, and the earlier
                // place wins a tie. For example, the point (30, 120) with places (31, 121) and
                // (30, 122) takes the first place, at about 1.41 against 2.
                if (Math.hypot(places.get(i)[0] - lat, places.get(i)[1] - lng) < Math.hypot(places.get(best)[0] - lat, places.get(best)[1] - lng)) {
                    best = i;
                }
            }
            // This single result has only these two components, each with one type. In the
            // Geocoding API, these components also carry the type "political", and each result
            // also holds formatted_address and geometry.
            results.put(new JSONObject().put("address_components", new JSONArray()
                    .put(new JSONObject().put("long_name", placeNames.get(best)[1]).put("types", new JSONArray().put("locality")))
                    .put(new JSONObject().put("long_name", placeNames.get(best)[0]).put("types", new JSONArray().put("administrative_area_level_1")))));
        }
        // Answers from the Geocoding API carry a status field such as "OK" or "ZERO_RESULTS", but
        // this one has none. That holds even when results is empty because latlng is missing, is
        // not two numbers, or no place has been added.
        send(ex, 200, new JSONObject().put("results", results).toString());
    }

    private void serveApk(HttpExchange ex, String id) throws IOException {
        byte[] apk = apks.get(id);
        if (apk == null) {
            send(ex, 404, "");
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Range");
        Matcher m = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
        if (m == null || !m.matches()) {
            ex.sendResponseHeaders(200, apk.length);
            ex.getResponseBody().write(apk);
        } else {
            ranges.add(range);
            int from = Integer.parseInt(m.group(1));
            int to = m.group(2).isEmpty() ? apk.length - 1 : Math.min(Integer.parseInt(m.group(2)), apk.length - 1);
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
            ex.sendResponseHeaders(206, to - from + 1);
            ex.getResponseBody().write(apk, from, to - from + 1);
        }
        ex.close();
    }

    private static void send(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
