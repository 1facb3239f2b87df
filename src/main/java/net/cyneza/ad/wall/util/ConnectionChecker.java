/*
 * Checks the active network through ConnectivityManager, and can show an error dialog with a fixed
 * message.
 */
package net.cyneza.ad.wall.util;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class ConnectionChecker {

	private Context context;

	public ConnectionChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the info is null, which counts as not connected.
		return info != null && info.isConnected();
	}

	public void showErrorDialog() {
		// Exceptions from building or showing the dialog are dropped, so callers never see one.
		try {
			new AlertDialog.Builder(context).setTitle("Error").setMessage("网络不可用，请检查网络连接").create().show();
		} catch (Exception e) {
		}
	}
}
