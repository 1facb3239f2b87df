/*
 * Caches one download row's child views, so getView looks them up only when the row is first
 * inflated.
 */
package com.dalravex.xs.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadViewHolder {
	ImageView imageView;
	TextView titleView;
	TextView subtitleView;
	ImageButton actionButton;
	ProgressBar progressBar;
}
