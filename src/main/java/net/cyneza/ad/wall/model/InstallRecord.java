/*
 * Holds one awaited install: the wall's ad and the moment this record was made, with the install
 * time and user id left null by the constructor.
 */
package net.cyneza.ad.wall.model;

import java.util.Date;

/** An app downloaded from the wall whose install is awaited. */
public final class InstallRecord {

	public AdInfo ad;
	public Date startTime;
	public Date installTime;
	public String userId;

	public InstallRecord(AdInfo ad) {
		this.ad = ad;
		this.startTime = new Date();
	}
}
