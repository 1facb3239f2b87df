/*
 * Fetches a URL's body as text with a blocking GET, and checks a process-wide string cache first
 * when one is present. doGet parses the address and sends the request on a new client. It then
 * hands the response stream to readStream, which joins the lines and closes the stream.
 * Host-lookup and socket failures leave as undeclared exceptions through sneakyThrow, while other
 * protocol and I/O errors are printed and give null.
 */
package com.dalravex.xs.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public final class HttpFetcher {

	private static LruStringCache cache = null;

	private static String readStream(InputStream inputStream) {

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream));

		StringBuilder builder = new StringBuilder();
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				// Every line, the last included, gets a trailing newline, so the result uses
				// newline terminators whatever the source used.
				builder.append(line + "\n");
			}
		} catch (IOException e) {
			// A read error ends the loop, and the partial text read so far is still returned.
			e.printStackTrace();
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		return builder.toString();

	}

	public static String doGet(String uri) {

		String response = null;
		if (cache != null) {
			response = cache.get(uri);
			if (response != null) {
				return response;
			}
		}

		URI target;
		HttpGet get;
		try {
			target = new URI(uri);
			get = new HttpGet(target);
		} catch (URISyntaxException e) {
			// The fallback replaces spaces with plus signs, so "a b" is requested as "a+b".
			String escapedUri = uri.replace(' ', '+');
			get = new HttpGet(escapedUri);
			e.printStackTrace();
		}

		HttpClient c = new DefaultHttpClient();
		HttpResponse httpResponse;
		try {
			try {
				httpResponse = c.execute(get);
			} catch (UnknownHostException e) {
				throw sneakyThrow(new Exception("Unable to access "
						+ e.getLocalizedMessage()));

			} catch (SocketException e) {
				throw sneakyThrow(new Exception(e.getLocalizedMessage()));

			}

			// With no entity, response stays null and nothing is cached for that address.
			HttpEntity entity = httpResponse.getEntity();
			if (entity != null) {
				InputStream inputStream = entity.getContent();
				response = readStream(inputStream);
				if (cache != null) {
					cache.put(uri, response);
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return response;
	}

	// Rethrows a checked exception without declaring it on the caller.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
