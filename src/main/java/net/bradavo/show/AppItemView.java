/*
 * Builds one list row entirely in code as a RelativeLayout: a 48dp icon pinned left, a 60x36dp
 * state button pinned right, and between them a vertical column holding the title, description,
 * summary line, and a progress bar with its text. The progress views start GONE and the summary
 * visible; the adapter toggles them while a download runs. Every size goes through
 * DeviceInfo.dpToPx, so at density 2.0 the icon is 96px square.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.util.DeviceInfo;

/**
 * One row of the offer list, built in code: icon, title, task line with the points, the app's
 * summary (replaced by the download progress while it downloads) and the state button.
 * AppListAdapter tags its views.
 */
public final class AppItemView extends RelativeLayout {

    TextView title;
    TextView description;
    TextView subtitle;
    TextView progressText;
    ImageView icon;
    ProgressBar progressBar;
    /** The summary line, hidden while the progress shows. */
    LinearLayout actionButton;
    /** Download, pause, continue, install or run, by its background. */
    TextView stateButton;
    /** The text column: opens the detail screen. */
    LinearLayout detailButton;

    public AppItemView(Context context) {
        super(context);
        // 6dp on every side, converted once per side.
        setPadding(DeviceInfo.dpToPx(context, 6), DeviceInfo.dpToPx(context, 6), DeviceInfo.dpToPx(context, 6), DeviceInfo.dpToPx(context, 6));

        icon = new ImageView(context);
        // Fixed ids let the text column's RIGHT_OF and LEFT_OF rules refer to the icon and the
        // button; the two ids must stay distinct within the row.
        icon.setId(300001);
        LayoutParams params = new LayoutParams(DeviceInfo.dpToPx(context, 48), DeviceInfo.dpToPx(context, 48));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(icon, params);

        stateButton = new TextView(context);
        stateButton.setId(300002);
        params = new LayoutParams(DeviceInfo.dpToPx(context, 60), DeviceInfo.dpToPx(context, 36));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(stateButton, params);

        detailButton = new LinearLayout(context);
        detailButton.setOrientation(LinearLayout.VERTICAL);
        detailButton.setPadding(DeviceInfo.dpToPx(context, 8), 0, DeviceInfo.dpToPx(context, 8), 0);
        // MATCH_PARENT is narrowed by the RIGHT_OF and LEFT_OF rules to the gap between icon and
        // button, less the 8dp padding on each side.
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, 300001);
        params.addRule(RelativeLayout.LEFT_OF, 300002);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(detailButton, params);

        title = new TextView(context);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        // One line with an end ellipsis, so a long title doesn't make the row taller.
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        detailButton.addView(title);

        description = new TextView(context);
        description.setTextSize(13);
        description.setTextColor(0xff666666);
        // One line without an ellipsis, so longer text is simply cut off.
        description.setSingleLine();
        detailButton.addView(description);

        // Wrapping the subtitle lets the whole summary line be hidden in one step while the
        // progress shows.
        actionButton = new LinearLayout(context);
        subtitle = new TextView(context);
        subtitle.setTextSize(12);
        subtitle.setTextColor(0xff888888);
        subtitle.setSingleLine();
        subtitle.setEllipsize(TextUtils.TruncateAt.END);
        actionButton.addView(subtitle);
        detailButton.addView(actionButton);

        // The horizontal style gives a determinate bar with a default maximum of 100, full width
        // and 8dp tall; the plain constructor would give a spinner.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setVisibility(GONE);
        detailButton.addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 8)));

        progressText = new TextView(context);
        progressText.setTextSize(12);
        progressText.setTextColor(0xff888888);
        progressText.setGravity(Gravity.LEFT);
        // Hidden until a download starts, like the bar above.
        progressText.setVisibility(GONE);
        detailButton.addView(progressText);
    }
}
