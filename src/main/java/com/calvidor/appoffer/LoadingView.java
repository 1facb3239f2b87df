/*
 * Builds a vertical loading indicator: a large progress spinner above a centred black "正在加载..."
 * label.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载页面
 *
 */
public final class LoadingView extends LinearLayout {
	public LoadingView(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);

		ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleLargeInverse);
		progressBar.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams pblp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBar.setLayoutParams(pblp);
		this.addView(progressBar);

		TextView loadText = new TextView(context);
		// The same params object is shared with the progress bar, so this 10 px top margin applies
		// to both views.
		pblp.topMargin = 10;
		loadText.setLayoutParams(pblp);
		loadText.setGravity(Gravity.CENTER);
		// The one-argument setTextSize uses scaled pixels.
		loadText.setTextSize(14);
		loadText.setTextColor(Color.BLACK);
		loadText.setText("正在加载...");

		this.addView(loadText);
	}
}
