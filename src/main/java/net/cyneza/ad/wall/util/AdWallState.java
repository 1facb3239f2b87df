/*
 * Process-wide singleton that init fills with the host's context, product id, secret and test
 * flag, and that InitTask extends with the session and user ids. InitTask, QueryBuilder and
 * NetworkUtil read it.
 */
package net.cyneza.ad.wall.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import net.cyneza.ad.wall.AppsListener;
import net.cyneza.ad.wall.model.InstallRecord;

/**
 * The wall's state for this process: the app's ids, its session and what the wall hands on.
 */
public final class AdWallState {

	private static AdWallState instance;

	/**
	 * Null until init runs; NetworkUtil.isNetworkAvailable dereferences it, so init must come
	 * first.
	 */
	private Context context;

	public String productId;
	public String secret;
	public boolean testMode;

	public AppsListener appsListener;
	public Map<String, InstallRecord> pendingInstalls = new HashMap<String, InstallRecord>();
	/**
	 * Starts null, unlike pendingInstalls, so readers must check it before use.
	 */
	public HashMap<String, String> installedVersions;

	public String userId;
	public String userIdentifier;
	public String sessionId;

	public static synchronized AdWallState getInstance() {
		if (instance == null) {
			instance = new AdWallState();
		}
		return instance;
	}

	public Context getContext() {
		return context;
	}

	public void init(Context context, String productId, String secret, boolean testMode) {
		this.context = context;
		this.productId = productId;
		this.secret = secret;
		this.testMode = testMode;
	}

	/** The user id the server gave, under each name the wall reads it by. */
	public void setUserId(String id) {
		userId = id;
		userIdentifier = id;
		NetworkUtil.userId = id;
	}
}
