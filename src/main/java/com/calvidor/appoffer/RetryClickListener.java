/*
 * Starts a fresh AdListLoader on click, clearing the activity's enabled flag first so further
 * clicks do not start a second load.
 */
package com.calvidor.appoffer;

import android.view.View;

/**
 * 重试按钮单击
 *
 */
final class RetryClickListener implements View.OnClickListener {
	private AdActivity activity;

	RetryClickListener(AdActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		if (activity.enabled) {
			activity.enabled = false;
			new AdListLoader(activity, activity.context, activity.adapter, activity.ads).execute();
		}
	}
}
