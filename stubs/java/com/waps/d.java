/*
 * Stand-in for the Wanpu (WAPS) offer-wall SDK, which can't be had here: the balance callback.
 */
package com.waps;

public interface d {
	void getUpdatePoints(String currencyName, int points);

	void getUpdatePointsFailed(String message);
}
