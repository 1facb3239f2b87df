/*
 * Shows MediaEntry rows with an icon, title, artist and alternating backgrounds, plus a button
 * that sends the row's item to DownloadService. One AsyncBitmapLoader serves every row, keyed by
 * the entry's local path. Each image view is tagged with that path before loading, so
 * BitmapLoadHandler can drop a late result for a view that was recycled.
 */
package com.dalravex.xs.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.app.R;
import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.model.MediaItem;
import com.dalravex.xs.service.DownloadService;

public final class DownloadAdapter extends BaseListAdapter {
	private static String APP_DOWNLOAD_TAG = "AppDownloadAdapter";

	private AsyncBitmapLoader bitmapLoader = new AsyncBitmapLoader();

	public DownloadAdapter(Activity activity) {
		super(activity);
	}

	/**
	 * The intent carries the item under "download_apk_info" with action add_to_apk_download.
	 */
	public final void addToDownload(MediaItem app) {
		Intent intent = new Intent(activity, DownloadService.class);
		intent.setAction("add_to_apk_download");
		intent.putExtra("download_apk_info", app);
		activity.startService(intent);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		DownloadViewHolder holder = null;
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored as the root view's tag.
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.app_list_item, null);
			holder = new DownloadViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.titleView = (TextView) convertView.findViewById(R.id.src_text);
			holder.subtitleView = (TextView) convertView.findViewById(R.id.app_title);
			holder.actionButton = (ImageButton) convertView.findViewById(R.id.add_to_play_list);
			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.app_progress);
			convertView.setTag(holder);
		} else {
			holder = (DownloadViewHolder) convertView.getTag();
		}
		// Resets to the placeholder so a recycled view does not show the previous row's icon while
		// loading.
		holder.imageView.setImageResource(R.drawable.def_app_logo64x64);
		// The tag must equal the URL passed to loadBitmap, because the handler compares the two.
		holder.imageView.setTag(((MediaEntry) getItem(position)).getLocalPath());
		holder.titleView.setText(((MediaEntry) getItem(position)).getTitle());
		holder.subtitleView.setText(((MediaEntry) getItem(position)).getArtist());

		// Even positions get lightColor and odd ones light2Color; position 3 gets light2Color.
		if (position % 2 == 0) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.lightColor));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.light2Color));
		}
		holder.actionButton.setOnClickListener(new DownloadClickListener(this, position));
		ImageView imageView = holder.imageView;
		Bitmap bitmap = bitmapLoader.loadBitmap(imageView,
				((MediaEntry) getItem(position)).getLocalPath(),
				new ImageLoadCallback(this));
		// Null means a background load was started or the device is offline; the placeholder stays
		// until the callback sets the bitmap.
		if (bitmap == null) {
			imageView.setImageResource(R.drawable.def_app_logo64x64);
		} else {
			imageView.setImageBitmap(bitmap);
		}
		return convertView;
	}

}
