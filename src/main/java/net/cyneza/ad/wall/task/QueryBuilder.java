/*
 * Builds the request queries. encode appends the device's Android ID and the package name to a
 * field string that is already formed. session first forms that string with Signer.signWithSdk
 * from the ids that InitTask stored.
 */
package net.cyneza.ad.wall.task;

import android.content.Context;
import android.net.Uri;
import android.provider.Settings;

import net.cyneza.ad.wall.Signer;
import net.cyneza.ad.wall.util.AdWallSettings;
import net.cyneza.ad.wall.util.AdWallState;

/** The query of a request to the wall server: the given fields, then the device and the app. */
final class QueryBuilder {

	static String encode(Context context, String signed) {
		// A missing ID becomes the text null through String.valueOf instead of throwing.
		String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return signed + "&device=" + Uri.encode(String.valueOf(device)) + "&pkg="
				+ Uri.encode(context.getPackageName());
	}

	/** The query of a request in the user's session. */
	static String session(Context context) {
		AdWallState state = AdWallState.getInstance();
		// Before a successful InitTask, these ids hold whatever was set earlier, which is null in
		// a fresh process.
		return encode(context, Signer.signWithSdk(AdWallSettings.getInstance().appId, state.userId, state.sessionId));
	}
}
