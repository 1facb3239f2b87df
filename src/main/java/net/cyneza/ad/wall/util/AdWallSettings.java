/*
 * Process-wide singleton holding the app id, which InitTask writes and QueryBuilder.session reads;
 * the id is null until InitTask succeeds.
 */
package net.cyneza.ad.wall.util;

/**
 * The app's configuration as the server gave it at init.
 */
public final class AdWallSettings {

	private static AdWallSettings instance;

	public String appId;

	public static synchronized AdWallSettings getInstance() {
		if (instance == null) {
			instance = new AdWallSettings();
		}
		return instance;
	}
}
