/*
 * Builds one row of the offer list in code: an icon on the left, a vertical text panel in the
 * middle and a download panel on the right. The text panel has a title line with a small detail
 * button, and a two-line brief under it. The download panel holds the download button and, only if
 * OfferSdk.enabled is true when the row is built, a points label under it. Pixel sizes scale by
 * activity.density, so 48.0 becomes 96 pixels at density 2.0. The adapter reuses rows and fills
 * them again through the setters, tagging both buttons with the list position so that shared click
 * listeners can tell which row was tapped.
 */
package com.calvidor.appoffer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AdItemView extends LinearLayout {
	/**
	 * Package-visible because the adapter reads it directly to record the icon URL and load
	 * bitmaps into it.
	 */
	ImageView iconView;
	/**
	 * Stays null when OfferSdk.enabled was false at construction, so setPoints must check for null
	 * before using it.
	 */
	private TextView pointsView;
	private TextView titleView;
	private TextView briefView;
	private Button detailButton;
	private Button downloadButton;

	public AdItemView(AdActivity activity, Context context) {
		super(context);

		iconView = new ImageView(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				(int) (48.0 * activity.density),
				(int) (48.0 * activity.density));
		// 16 is Gravity.CENTER_VERTICAL; unlike the width and height, these margins are raw pixels
		// and are not scaled by density.
		layoutParams.gravity = 16;
		int leftMargin = 6;
		int topMargin = 6;
		int rightMargin = 6;
		int bottomMargin = 6;
		layoutParams.setMargins(leftMargin, topMargin, rightMargin,
				bottomMargin);
		// The built-in star is a placeholder until the adapter sets a cached bitmap or puts the
		// same star back while a download is queued.
		iconView.setImageResource(android.R.drawable.star_big_on);
		iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iconView.setLayoutParams(layoutParams);

		LinearLayout titlePanel = new LinearLayout(context);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; weight 1 lets this panel take the width
		// left between the icon and the download panel.
		LinearLayout.LayoutParams titlePanelParams = new LinearLayout.LayoutParams(
				-1, -2);
		titlePanelParams.weight = 1.0F;
		titlePanelParams.gravity = 17;
		titlePanel.setLayoutParams(titlePanelParams);
		// Orientation 1 is vertical, so the title row sits above the brief.
		titlePanel.setOrientation(1);

		titleView = new TextView(context);
		LinearLayout.LayoutParams title = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// 3 is Gravity.LEFT; weight 1 lets the title take the row's spare width, which pushes the
		// detail button to the right end.
		title.gravity = 3;
		title.weight = 1.0F;
		titleView.setLayoutParams(title);
		// One line with an end ellipsis keeps a long name from crowding out the detail button.
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setTextColor(Color.BLACK);
		titleView.setMaxLines(1);
		titleView.setTextSize(20.0F);

		LinearLayout panel_1 = new LinearLayout(context);
		LinearLayout.LayoutParams panel_1_params = new LinearLayout.LayoutParams(
				-1, -2);
		panel_1_params.weight = 1.0F;
		panel_1_params.gravity = 16;
		panel_1.setLayoutParams(panel_1_params);
		// Orientation 0 is horizontal, putting the title and detail button side by side.
		panel_1.setOrientation(0);
		panel_1.addView(titleView);

		detailButton = activity.createButton("", "adwo_detail");
		LinearLayout.LayoutParams detailButtonParams = new LinearLayout.LayoutParams(
				(int) (48.0 * activity.density),
				(int) (27.0 * activity.density));
		detailButtonParams.gravity = 5;
		leftMargin = 6;
		topMargin = 0;
		rightMargin = 12;
		bottomMargin = 0;
		detailButtonParams.setMargins(leftMargin, topMargin, rightMargin,
				bottomMargin);
		(detailButton).setLayoutParams(detailButtonParams);
		// A focusable child inside a ListView row stops the row from getting its own item clicks,
		// so both buttons are made non-focusable.
		detailButton.setFocusable(false);
		panel_1.addView(detailButton);

		titlePanel.addView(panel_1);

		briefView = new TextView(context);
		LinearLayout.LayoutParams brief = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		briefView.setLayoutParams(brief);
		briefView.setTextSize(16.0F);
		briefView.setTextColor(Color.BLACK);
		briefView.setMaxLines(2);
		briefView.setEllipsize(TextUtils.TruncateAt.END);
		titlePanel.addView(briefView);

		LinearLayout downloadPanel = new LinearLayout(context);
		LinearLayout.LayoutParams downloadPanelParams = new LinearLayout.LayoutParams(
				-2, -2);
		downloadPanelParams.gravity = 16;
		downloadPanel.setLayoutParams(downloadPanelParams);
		downloadPanel.setOrientation(1);

		downloadButton = activity.createButton("免费下载",
				"adwo_download");
		LinearLayout.LayoutParams DownloadLayout = new LinearLayout.LayoutParams(
				(int) (112.0 * activity.density),
				(int) (46.0 * activity.density));
		// 17 is Gravity.CENTER, which centres the button in its panel.
		DownloadLayout.gravity = 17;
		downloadButton.setLayoutParams(DownloadLayout);
		downloadButton.setFocusable(false);
		downloadButton.setTextSize(18.0F);
		downloadPanel.addView(downloadButton);

		// The flag is read only here, so a reused row built while it was false never gets a points
		// label.
		if (OfferSdk.enabled) {
			pointsView = new TextView(context);
			LinearLayout.LayoutParams pointsLayout = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 1 is Gravity.CENTER_HORIZONTAL, which centres the label under the download button.
			pointsLayout.gravity = 1;
			pointsView.setLayoutParams(pointsLayout);
			pointsView.setTextSize(14.0F);
			pointsView.setTextColor(Color.BLACK);
			downloadPanel.addView(pointsView);
		}
		// LinearLayout defaults to horizontal, so the order of these calls gives icon, text panel,
		// download panel from left to right.
		addView(iconView);
		addView(titlePanel);
		addView(downloadPanel);
	}

	/**
	 * Zero hides the label and any other value, negative too, shows the number followed by a
	 * suffix; for example 30 shows "30积分". Does nothing when the row has no label.
	 */
	public final void setPoints(int points) {
		if (points == 0) {
			if (pointsView != null) {
				pointsView.setVisibility(View.GONE);
			}
		} else if (pointsView != null) {
			pointsView.setVisibility(View.VISIBLE);
			pointsView.setText(String.valueOf(points) + "积分");
		}
	}

	public final void setDetailClickListener(View.OnClickListener listener) {
		detailButton.setOnClickListener(listener);
	}

	public final void setTitle(String title) {
		titleView.setText(title);
	}

	/**
	 * The position is stored as a boxed Integer so the shared download listener can read it back
	 * with getTag.
	 */
	public final void setDownloadTag(int position) {
		downloadButton.setTag(Integer.valueOf(position));
	}

	public final void setDownloadClickListener(View.OnClickListener listener) {
		downloadButton.setOnClickListener(listener);
	}

	public final void setBrief(String brief) {
		briefView.setText(brief);
	}

	public final void setDetailTag(int position) {
		detailButton.setTag(Integer.valueOf(position));
	}

	/**
	 * The adapter picks the label for each offer from its status and type.
	 */
	public final void setDownloadText(String text) {
		downloadButton.setText(text);
	}
}
