/*
 * Renders DownloadJob rows with the track name, a percent label and a state icon over alternating
 * backgrounds. Rows whose job or track is null get only their background set, and their other
 * views keep what the recycled view showed.
 */
package com.dalravex.xs.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalravex.app.R;
import com.dalravex.xs.download.DownloadJob;

public final class DownloadItemAdapter extends BaseListAdapter {
	public DownloadItemAdapter(Activity a) {
		super(a);
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(R.layout.download_item_list_item, null);
			holder = new ItemViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.down_name);
			holder.iconView = (ImageView) convertView.findViewById(R.id.down_icon);
			holder.percentView = (TextView) convertView.findViewById(R.id.down_percent);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		if (position % 2 == 0) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.lightColor));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.light2Color));
		}
		DownloadJob job = (DownloadJob) getItem(position);
		if (job != null && job.getTrack() != null) {
			holder.nameView.setText(job.getTrack().getName());
			// intValue truncates the progress: 99.6 becomes "99%". Values outside 0 to 100 leave
			// the previous text in place.
			int percent = Float.valueOf(job.getProgress()).intValue();
			if (0 <= percent && percent <= 100) {
				holder.percentView.setText(percent + "%");
			}
			// DOWNING and DONE share one icon. States not listed leave the previous icon.
			switch (job.getState()) {
			case DOWNING:
				holder.iconView.setImageResource(R.drawable.moo);
				break;
			case PAUSE:
				holder.iconView.setImageResource(R.drawable.bofangzhong2);
				break;
			case WAITING:
				holder.iconView.setImageResource(R.drawable.icon_wait);
				break;
			case DONE:
				holder.iconView.setImageResource(R.drawable.moo);
				break;
			default:
				break;
			}
		}
		return convertView;
	}
}
