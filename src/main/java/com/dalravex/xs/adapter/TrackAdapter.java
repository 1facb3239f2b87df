/*
 * Renders track rows with alternating backgrounds and marks the row at the player's selected
 * index. Each row shows an action button, a status icon or a spinner, chosen from the track's
 * source state. Title and duration come from items, while selection and state come from the player
 * controller's playlist at the same position, so the two lists must line up. One shared click
 * listener handles both the row block and its button, and finds the row's Track through the view's
 * tag.
 */
package com.dalravex.xs.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalravex.app.DTApplication;
import com.dalravex.app.R;
import com.dalravex.xs.model.Playlist;
import com.dalravex.xs.model.Track;

import java.text.DecimalFormat;

public final class TrackAdapter extends BaseListAdapter {
	/**
	 * Any message sent to this handler triggers notifyDataSetChanged on the thread that built the
	 * adapter.
	 */
	Handler handler;
	private View.OnClickListener clickListener;
	public TrackAdapter(Activity a) {
		super(a);
		handler = new TrackRefreshHandler(this);
	}
	public final void setClickListener(View.OnClickListener listener){
		this.clickListener = listener;
	}
	@Override
	public final View getView(int position, View convertView,
			ViewGroup parent) {
		TrackViewHolder holder = null;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.play_list_item, null);
			holder = new TrackViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.play_img);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.play_tx);
			holder.actionButton = (ImageButton) convertView
					.findViewById(R.id.add_to_play_list);
			holder.statusView = (ImageView) convertView
					.findViewById(R.id.playTrack_current_state);
			holder.progressBar = (ProgressBar) convertView
					.findViewById(R.id.play_loading);
			holder.durationView = (TextView) convertView
					.findViewById(R.id.play_duration);
			holder.container = (LinearLayout) convertView.findViewById(R.id.play_block);
			convertView.setTag(holder);
		} else {
			holder = (TrackViewHolder) convertView.getTag();
		}
		
		if (position % 2 == 0) {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.lightColor));
		} else {
			convertView.setBackgroundColor(activity.getResources().getColor(R.color.light2Color));
		}
		// Read on every bind. When it is null, the selection marker and text colors keep what the
		// recycled view last had.
		Playlist playlist = DTApplication.getInstance()
				.getPlayerController().getPlaylist();
		if(playlist !=null){
			int playIndex = playlist.getSelectedIndex();
			// Example: with selected index 2, row 2 shows the play image in the selected color,
			// and other rows hide it with INVISIBLE, which keeps its layout space.
			int textColor = activity.getResources().getColor(R.color.list_item_unSelected);
			if (playIndex == position) {
				holder.imageView.setVisibility(View.VISIBLE);
				textColor = activity.getResources().getColor(R.color.list_item_selected);
			} else {
				holder.imageView.setVisibility(View.INVISIBLE);
			}
			holder.titleView.setTextColor(textColor);
			holder.durationView.setTextColor(textColor);
		}
		// A null track leaves the button, status icon and spinner as the recycled view had them.
		Track track = playlist != null ? playlist.getTrack(position) : null;
		if(track !=null){
			// A null source shows the button with the moo image.
			if(track.getSource() == null){
				holder.actionButton.setImageResource(R.drawable.moo);
				holder.actionButton.setVisibility(View.VISIBLE);
				holder.statusView.setVisibility(View.GONE);
				holder.progressBar.setVisibility(View.GONE);
			}else{
				// DONE shows the button with xiazai, PAUSE and WAITING show a status icon, and
				// DOWNING and any other state show the spinner.
				switch(track.getSource()){
				case DONE:
					holder.actionButton.setVisibility(View.VISIBLE);
					holder.actionButton.setImageResource(R.drawable.xiazai);
					holder.statusView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.GONE);
					break;
				case DOWNING:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					break;
				case PAUSE:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setImageResource(R.drawable.bofangzhong2);
					holder.progressBar.setVisibility(View.GONE);
					break;
				case WAITING:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.VISIBLE);
					holder.statusView.setImageResource(R.drawable.icon_wait);
					holder.progressBar.setVisibility(View.GONE);
					break;
				default:
					holder.actionButton.setVisibility(View.GONE);
					holder.statusView.setVisibility(View.GONE);
					holder.progressBar.setVisibility(View.VISIBLE);
					break;
					
				}
			}
		}
		holder.titleView.setText(((Track) items.get(position)).getTitle());
		// The pattern rounds to two decimals with a literal M suffix: 3.456 becomes "3.46M".
		DecimalFormat decimalFormat =new DecimalFormat();
		decimalFormat.applyPattern("0.00M");
		holder.durationView.setText(decimalFormat.format(((Track) items.get(position)).getDuration()));
		// The tags carry the Track, null included, so the shared listener can tell which row was
		// clicked.
		holder.actionButton.setTag(track);
		holder.container.setTag(track);
		holder.container.setOnClickListener(clickListener);
		holder.actionButton.setOnClickListener(clickListener);
		return convertView;
	}
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
}
