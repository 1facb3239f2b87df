/*
 * Caches one track row's child views. container is the clickable block that, like actionButton,
 * carries the row's Track as its tag.
 */
package com.dalravex.xs.adapter;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final class TrackViewHolder {
	ImageView imageView;
	TextView titleView;
	ImageButton actionButton;
	ImageView statusView;
	ProgressBar progressBar;
	TextView durationView;
	LinearLayout container;
}
