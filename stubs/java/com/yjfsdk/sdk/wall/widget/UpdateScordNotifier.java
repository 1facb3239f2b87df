/*
 * Stand-in for the YiJiFen offer-wall SDK, which can't be had here: the balance callback.
 */
package com.yjfsdk.sdk.wall.widget;

public interface UpdateScordNotifier {
	void updateScoreSuccess(int code, int points, int value, String message);

	void updateScoreFailed(int code, int value, String message);
}
