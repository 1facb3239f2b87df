/* Stand-in for the Weibo SDK's request error with its error code (the SDK can't be had here). */
package com.a.a;

public class o extends Exception {
	private final int code;

	public o(int code, String message) {
		super(message);
		this.code = code;
	}

	public int a() {
		return code;
	}
}
