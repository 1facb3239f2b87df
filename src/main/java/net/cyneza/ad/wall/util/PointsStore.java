/*
 * Keeps two integers in the private wall_points preferences: the points not yet sent and the
 * server's last balance. The remaining accessors are aliases for these two keys, and the tasks add
 * the two values to get the total they report.
 */
package net.cyneza.ad.wall.util;

import android.content.Context;

/**
 * The points kept on the device: those not yet sent to the server (PointsApi calls them local,
 * SpendPointsTask pending) and the server's last balance (received, committed). One stored pair.
 */
public final class PointsStore {

	private static final String PREFS = "wall_points";
	private static final String PENDING = "pendingPoints";
	private static final String COMMITTED = "committedPoints";

	private static int get(Context ctx, String key) {
		// A missing key reads as 0, so a fresh install starts with no points of either kind.
		return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(key, 0);
	}

	private static void set(Context ctx, String key, int value) {
		// commit writes synchronously, so a read made right after it sees the new value.
		ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	public static int getPendingPoints(Context ctx) {
		return get(ctx, PENDING);
	}

	public static void setPendingPoints(Context ctx, int points) {
		set(ctx, PENDING, points);
	}

	public static int getCommittedPoints(Context ctx) {
		return get(ctx, COMMITTED);
	}

	public static void setCommittedPoints(Context ctx, int points) {
		set(ctx, COMMITTED, points);
	}

	public static int getLocalPoints(Context ctx) {
		return getPendingPoints(ctx);
	}

	public static void setLocalPoints(Context ctx, int points) {
		setPendingPoints(ctx, points);
	}

	/**
	 * There is no matching setter; ReceiveTask stores the balance through setCommittedPoints.
	 */
	public static int getReceivedPoints(Context ctx) {
		return getCommittedPoints(ctx);
	}
}
