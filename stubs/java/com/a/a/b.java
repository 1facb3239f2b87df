/* Stand-in for the Weibo SDK's authorize dialog error (the SDK can't be had here). */
package com.a.a;

public class b extends Exception {
	public b(String message) {
		super(message);
	}
}
