/*
 * Bound to one row position. On click it shows the entry's title and cover in a toast, then queues
 * the row's item for download. The item is looked up by position when clicked, not when bound.
 */
package com.dalravex.xs.adapter;

import android.view.View;
import android.widget.Toast;

import com.dalravex.xs.model.MediaEntry;
import com.dalravex.xs.model.MediaItem;

final class DownloadClickListener implements View.OnClickListener {
	final DownloadAdapter adapter;
	final int position;

	DownloadClickListener(DownloadAdapter a, int p) {
		adapter = a;
		position = p;
	}

	@Override
	public final void onClick(View view) {
		Toast.makeText(
				adapter.activity,
				((MediaEntry) adapter.items.get(position)).getTitle() + "\n"
						+ ((MediaEntry) adapter.items.get(position)).getCover(),
				Toast.LENGTH_SHORT).show();

		adapter.addToDownload((MediaItem) adapter.getItem(position));
	}
}
