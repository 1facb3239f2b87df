/*
 * Holds an ad's id and its report key.
 */
package net.cyneza.ad.wall.model;

/** An ad of the wall: its id and the key its install is reported under. */
public final class AdInfo {

	public String id;
	public String reportKey;

	public AdInfo(String id, String reportKey) {
		this.id = id;
		this.reportKey = reportKey;
	}
}
