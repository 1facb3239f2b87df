/*
 * Caches the name, state icon and percent views of one download job row.
 */
package com.dalravex.xs.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ItemViewHolder {
	TextView nameView;
	ImageView iconView;
	TextView percentView;
}
