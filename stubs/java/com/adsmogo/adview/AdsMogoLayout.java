/*
 * Stand-in for the ad network's banner view, an ad service that can't be had here. It shows a
 * plain placeholder bar and fetches nothing; clearThread has nothing to stop.
 */
package com.adsmogo.adview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdsMogoLayout extends LinearLayout {

	public AdsMogoLayout(Activity activity, String appId, boolean expressMode) {
		super(activity);
		TextView placeholder = new TextView(activity);
		placeholder.setText("AD");
		placeholder.setTextColor(Color.WHITE);
		placeholder.setGravity(Gravity.CENTER);
		setBackgroundColor(Color.DKGRAY);
		addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT,
				(int) (50 * activity.getResources().getDisplayMetrics().density)));
	}

	public void clearThread() {
	}
}
