/*
 * Records in the "wall_ad_desc" preferences that an ad's package was taken from the wall, storing
 * true under the package name.
 */
package net.cyneza.ad.wall.a;

import android.content.Context;

import net.cyneza.ad.wall.util.AdWallState;

/** Keeps which advertised packages were taken from the wall. */
public final class AdDescManager {

	public void markAdClicked(String packageName) {
		// commit writes to disk synchronously before returning. Marking the same package again
		// simply rewrites true.
		AdWallState.getInstance().getContext().getSharedPreferences("wall_ad_desc", Context.MODE_PRIVATE).edit()
				.putBoolean(packageName, true).commit();
	}
}
