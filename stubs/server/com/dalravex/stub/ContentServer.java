package com.dalravex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's content server, www.media-portal.example (stubs/hosts maps it to
 * 127.0.0.2). It serves the API that ApiImpl calls from a folder:
 * <ul>
 * <li>/android/app/common_url: the roots, all on this server;</li>
 * <li>/android/app/content_list_new?sku=S: the album built from the mp3 files in
 * static/uploads/attached/S/ (id, title, running time and size from each file; its stored name
 * is the file name URL-encoded);</li>
 * <li>/android/app/timestamp?sku=S: content_ctime, the album's newest file time, which is also its
 * updated_at;</li>
 * <li>any other /android/P (ads, app, app/more_app, app/version): the file android/P.json;</li>
 * <li>any other path: that file of the folder, with its Content-Length, for GET and POST.</li>
 * </ul>
 * {@link #http} takes more handlers with createContext.
 */
public final class ContentServer {
	public static final String HOST = "www.media-portal.example";

	public final HttpServer http;
	final File root;

	public ContentServer(File root) throws IOException {
		this.root = root;
		http = bind(new InetSocketAddress("127.0.0.2", 80));
		http.createContext("/", this::serve);
		http.start();
	}

	/** Waits up to a minute for the address while another test run on this machine holds it. */
	private static HttpServer bind(InetSocketAddress address) throws IOException {
		for (int i = 0;; i++) {
			try {
				return HttpServer.create(address, 0);
			} catch (BindException e) {
				if (i == 600) {
					throw e;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	public void stop() {
		http.stop(0);
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			route(exchange);
		} catch (JSONException e) {
			throw new IOException(e);
		} finally {
			exchange.close();
		}
	}

	private void route(HttpExchange exchange) throws IOException, JSONException {
		try (InputStream in = exchange.getRequestBody()) {
			in.readAllBytes();
		}
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String sku = param(uri.getQuery(), "sku");
		String base = "http://" + HOST;
		if (path.equals("/android/app/common_url")) {
			send(exchange, new JSONObject().put("api_root", base + "/android")
					.put("image_root", base + "/static/uploads/images")
					.put("attached_root", base + "/static/uploads/attached").toString());
		} else if (path.equals("/android/app/content_list_new")) {
			send(exchange, album(sku).toString());
		} else if (path.equals("/android/app/timestamp")) {
			String time = String.valueOf(albumTime(sku));
			send(exchange, new JSONObject().put("content_ctime", time).put("more_app_ctime", time)
					.put("loading_ctime", time).toString());
		} else if (path.startsWith("/android/")) {
			File json = new File(root, path + ".json");
			if (json.isFile()) {
				send(exchange, new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8));
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
		} else {
			File file = new File(root, path);
			if (!file.isFile() || path.contains("..")) {
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, file.length());
				try (OutputStream out = exchange.getResponseBody()) {
					Files.copy(file.toPath(), out);
				}
			}
		}
	}

	private static void send(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String param(String query, String name) {
		if (query != null) {
			for (String pair : query.split("&")) {
				if (pair.startsWith(name + "=")) {
					return pair.substring(name.length() + 1);
				}
			}
		}
		return "";
	}

	private File[] tracks(String sku) {
		File[] files = new File(root, "static/uploads/attached/" + sku).listFiles((d, n) -> n.endsWith(".mp3"));
		if (files == null) {
			return new File[0];
		}
		Arrays.sort(files);
		return files;
	}

	private long albumTime(String sku) {
		long time = 0;
		for (File file : tracks(sku)) {
			time = Math.max(time, file.lastModified());
		}
		return time;
	}

	/** The album format of AlbumParser: one row of 11 strings a track. */
	private JSONObject album(String sku) throws IOException, JSONException {
		JSONArray list = new JSONArray();
		File[] files = tracks(sku);
		for (int i = 0; i < files.length; i++) {
			String name = files[i].getName();
			// The stored name is URL-safe; a request's path is decoded back to the file name.
			String stored = URLEncoder.encode(name, "UTF-8").replace("+", "%20");
			int seconds = seconds(files[i]);
			list.put(new JSONArray().put(String.valueOf(i + 1)).put("1").put(name.substring(0, name.length() - 4))
					.put(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60))
					.put(String.format(Locale.US, "%.2f", files[i].length() / 1048576f)).put("/" + sku + "/")
					.put(stored).put(stored).put("1").put(sku).put(String.valueOf(seconds)));
		}
		return new JSONObject().put("updated_at", String.valueOf(albumTime(sku))).put("comment_status", "0")
				.put("ads_status", "0").put("c_name", sku).put("list", list);
	}

	private static final int[] BITRATES = { 0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320 };

	/** The running time of a constant-bitrate MPEG-1 Layer III file, from its first frame header. */
	static int seconds(File file) throws IOException {
		byte[] head = new byte[4];
		try (InputStream in = Files.newInputStream(file.toPath())) {
			if (in.read(head) < 4 || (head[0] & 0xff) != 0xff || (head[1] & 0xfe) != 0xfa) {
				return 0;
			}
		}
		int index = (head[2] & 0xff) >> 4;
		int kbps = index < BITRATES.length ? BITRATES[index] : 0;
		return kbps == 0 ? 0 : (int) (file.length() * 8 / (kbps * 1000L));
	}

	/** Writes a silent mp3 of the given length at 128 kbps, 44.1 kHz (417-byte frames). */
	public static File writeMp3(File file, int seconds) throws IOException {
		file.getParentFile().mkdirs();
		byte[] frame = new byte[417];
		frame[0] = (byte) 0xff;
		frame[1] = (byte) 0xfb;
		frame[2] = (byte) 0x90;
		frame[3] = (byte) 0x64;
		int frames = seconds * 128000 / 8 / 417 + 1;
		try (OutputStream out = Files.newOutputStream(file.toPath())) {
			for (int i = 0; i < frames; i++) {
				out.write(frame);
			}
		}
		return file;
	}
}
