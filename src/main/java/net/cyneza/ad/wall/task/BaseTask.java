/*
 * Base of the wall's request tasks: a subclass supplies doInBackground, which builds a TaskResult,
 * and may override onPostExecute, which receives it. execute orders the two calls and keeps the
 * result for getResult. The static request is the blocking HTTP helper that the subclasses and
 * InstallLogReporter call from their background step.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A task of the wall: doInBackground, then onPostExecute with its result. execute(true) runs both at
 * once on the calling thread; execute(false) runs doInBackground on a thread of its own and
 * onPostExecute on the main thread.
 */
public abstract class BaseTask {

	protected Context context;

	private TaskResult result;

	protected abstract TaskResult doInBackground();

	protected void onPostExecute(TaskResult result) {
	}

	/**
	 * Null until doInBackground has returned; after execute(false) that happens some time after
	 * execute itself returns.
	 */
	public TaskResult getResult() {
		return result;
	}

	public boolean execute(boolean sync) {
		if (sync) {
			result = doInBackground();
			onPostExecute(result);
			// Always true in both modes, so callers learn of a failure only from the result.
			return true;
		}
		// Bound to the main looper rather than the caller's, so onPostExecute lands on the main
		// thread even when execute is called from a worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			@Override
			public void run() {
				result = doInBackground();
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
		return true;
	}

	/** GETs the url, or POSTs body to it; the answer's text, or null unless the server said 200. */
	static String request(String url, String body) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			if (body != null) {
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any other status yields null, including other 2xx codes, and so do the connection
			// and I/O errors caught below.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// read returns -1 at the end of the stream, which ends the loop; it cannot return 0
			// because the buffer is not empty.
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}
}
