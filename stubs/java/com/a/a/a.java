/*
 * Stand-in for the Weibo SDK's access token (the SDK is a sign-in service that can't be had
 * here): token, secret and the expiry time in epoch milliseconds.
 */
package com.a.a;

public class a {
	private final String token;
	private final String secret;
	private long expiresAt;

	public a(String token, String secret) {
		this.token = token;
		this.secret = secret;
	}

	/** Expiry given as seconds from now, as the authorize answer carries it. */
	public void a(String expiresIn) {
		a(System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000L);
	}

	/** Expiry given as the epoch time in milliseconds. */
	public void a(long expiresAt) {
		this.expiresAt = expiresAt;
	}

	public String a() {
		return token;
	}

	public long b() {
		return expiresAt;
	}

	public String c() {
		return secret;
	}
}
