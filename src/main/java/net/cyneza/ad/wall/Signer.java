/*
 * Builds the signed query for a wall session. appid, userid and sessionid are each encoded with
 * Uri.encode and joined as a query string. sign is the MD5 of that exact string followed by
 * AdWallState's secret, so the fields must be encoded and ordered the same way wherever the sign
 * is checked.
 */
package net.cyneza.ad.wall;

import android.net.Uri;

import java.security.MessageDigest;

import net.cyneza.ad.wall.util.AdWallState;

/** Signs the session's fields with the app's secret: the fields as a query, and their MD5 sign. */
public final class Signer {

	public static String signWithSdk(String appId, String userId, String sessionId) {
		String fields = "appid=" + Uri.encode(appId) + "&userid=" + Uri.encode(userId) + "&sessionid="
				+ Uri.encode(sessionId);
		// The secret is appended only to the hashed text, never to the returned query.
		return fields + "&sign=" + md5(fields + AdWallState.getInstance().secret);
	}

	private static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
				// Masking with 0xff stops negative bytes from sign-extending. Each byte becomes
				// exactly two lowercase hex digits, giving 32 characters in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
