/*
 * Stand-in for the Youmi offer-wall SDK, which can't be had here: the app-status callback.
 */
package net.youmi.android.appoffers;

public interface a {
	void a();

	void a(boolean isCheckStatusSuccessful, boolean isTestDevice, boolean isAppStoped);
}
