/*
 * Stand-in for the Tapjoy offer-wall SDK, which can't be had here: the balance callback.
 */
package com.tapjoy;

public interface z {
	void a(int points);

	void a(String error);
}
