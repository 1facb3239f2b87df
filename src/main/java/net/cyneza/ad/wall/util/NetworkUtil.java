/*
 * Holds the user id that the points callbacks receive, and checks connectivity through
 * ConnectionChecker using AdWallState's context.
 */
package net.cyneza.ad.wall.util;

public final class NetworkUtil {

	private static NetworkUtil instance;

	/** The user id passed to the points callbacks (AdWallState.setUserId fills it). */
	public static String userId;

	public static synchronized NetworkUtil getInstance() {
		if (instance == null) {
			instance = new NetworkUtil();
		}
		return instance;
	}

	public static boolean isNetworkAvailable() {
		return new ConnectionChecker(AdWallState.getInstance().getContext()).isConnected();
	}

	public static void refresh() {
		// Copies AdWallState's current id, so a callback sees it even if only AdWallState.userId
		// was changed.
		userId = AdWallState.getInstance().userId;
	}
}
