/*
 * Builds the offer wall's view tree in code. The constructor only keeps the context: build must
 * run before anything else, because it creates every child and ends by applying the config through
 * updateCountText. The list sits below the title bar. The loading spinner and the message line are
 * both centred over the whole view, and the list container starts hidden, so callers decide by
 * visibility which of the three is showing. Footer switches between its "load more" button and a
 * spinner, and finishLoading hides it once no page is left.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.util.DeviceInfo;

/**
 * The offer wall screen, built in code like DetailCardView: a title bar (back button, title, points
 * balance), a loading indicator, the app list with a "load more" footer, and the error line.
 */
public final class MainView extends RelativeLayout {

    /**
     * Indexed by the config's "cs" minus one. Each name picks the asset title_bg_<name>.png.
     */
    static final String[] TITLE_BACKGROUNDS = { "orange", "yellow", "green", "blue", "black", "gray" };

    Context context;
    RelativeLayout titleBar;
    Button actionButton;
    Button refreshButton;
    TextView countText;
    TextView statusText;
    /**
     * The error line. It starts hidden and is centred in the same place as loadingSpinner.
     */
    TextView messageView;
    ListView appList;
    ProgressBar loadingSpinner;
    /**
     * Starts GONE and is laid out below view id 200004. That id must stay the same as titleBar's.
     */
    LinearLayout listContainer;
    Footer footer;

    public MainView(Context context) {
        super(context);
        this.context = context;
    }

    /** The "load more" footer: its button, or a spinner while the next page is shown. */
    static final class Footer extends LinearLayout {
        final Button moreButton;
        final ProgressBar spinner;

        Footer(Context context, Button moreButton) {
            super(context);
            this.moreButton = moreButton;
            setGravity(Gravity.CENTER);
            spinner = new ProgressBar(context);
            spinner.setVisibility(GONE);
            addView(moreButton, new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 44)));
            addView(spinner);
        }

        /**
         * Swaps the button for the spinner while the next page loads.
         */
        final void reload() {
            moreButton.setVisibility(GONE);
            spinner.setVisibility(VISIBLE);
        }

        /**
         * Also makes the footer itself visible again, undoing finishLoading.
         */
        final void refresh() {
            setVisibility(VISIBLE);
            moreButton.setVisibility(VISIBLE);
            spinner.setVisibility(GONE);
        }
    }

    public final void build() {
        setBackgroundColor(0xffeeeeee);
        titleBar = new RelativeLayout(context);
        // Referenced by listContainer's BELOW rule further down.
        titleBar.setId(200004);
        addView(titleBar, titleParams());

        BitmapDrawable backNormal = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/back_normal.png"));
        BitmapDrawable backClick = DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/back_click.png"));
        actionButton = new Button(context);
        actionButton.setId(200001);
        actionButton.setBackgroundDrawable(backNormal);
        // The listener is given the pressed and normal images of the back button.
        actionButton.setOnTouchListener(new DrawableTouchListener(this, backClick, backNormal));
        // Sizes are in dp and converted to pixels for the screen: 60×40 here.
        LayoutParams params = new LayoutParams(DeviceInfo.dpToPx(context, 60), DeviceInfo.dpToPx(context, 40));
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(actionButton, params);

        countText = new TextView(context);
        countText.setId(200002);
        countText.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 40));
        // The balance sits at the right of the title bar.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        titleBar.addView(countText, params);

        statusText = new TextView(context);
        statusText.setId(200003);
        statusText.setTextSize(18);
        statusText.setGravity(Gravity.CENTER);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, DeviceInfo.dpToPx(context, 40));
        // Centred in the title bar, not just between the two buttons.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleBar.addView(statusText, params);

        loadingSpinner = new ProgressBar(context);
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(loadingSpinner, params);

        messageView = new TextView(context);
        messageView.setTextSize(15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setVisibility(GONE);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(messageView, params);

        listContainer = new LinearLayout(context);
        listContainer.setVisibility(GONE);
        params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, 200004);
        addView(listContainer, params);

        appList = new ListView(context);
        // Sets a transparent cache colour hint so that, with the white background, list scrolling
        // does not draw a dark fill.
        appList.setCacheColorHint(0);
        appList.setBackgroundColor(Color.WHITE);
        refreshButton = new Button(context);
        refreshButton.setText("\u52a0\u8f7d\u66f4\u591a");
        footer = new Footer(context, refreshButton);
        // Added before any adapter is set on the list.
        appList.addFooterView(footer);
        listContainer.addView(appList, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Runs last, because it needs statusText, countText and titleBar to exist.
        updateCountText();
    }

    private LayoutParams titleParams() {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceInfo.dpToPx(context, 50));
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        return params;
    }

    /** No further page: the footer goes. */
    public final void finishLoading() {
        footer.setVisibility(GONE);
    }

    /** Title, colour scheme ("cs" 1-6) and whether the balance shows ("ss"), from the config. */
    public final void updateCountText() {
        OfferConfig config = new OfferConfig(context);
        statusText.setText(config.getStringValue("tit"));
        int scheme = config.getIntValue("cs");
        // Out-of-range values fall back to the first entry. For example, cs 4 gives index 3,
        // "blue", while cs 0 or cs 9 give "orange".
        String background = TITLE_BACKGROUNDS[scheme >= 1 && scheme <= TITLE_BACKGROUNDS.length ? scheme - 1 : 0];
        titleBar.setBackgroundDrawable(DetailCardView.readDrawable(getClass().getResourceAsStream("/net/bradavo/show/assets/title_bg_" + background + ".png")));
        // The light backgrounds, yellow (2) and gray (6), get black text; every other scheme gets
        // white.
        int textColor = (scheme == 2 || scheme == 6) ? Color.BLACK : Color.WHITE;
        statusText.setTextColor(textColor);
        countText.setTextColor(textColor);
        // Needs both "ss" equal to 1 and AppConfig.scoreEnabled. INVISIBLE keeps the balance's
        // space in the title bar.
        countText.setVisibility(config.getIntValue("ss") == 1 && AppConfig.scoreEnabled ? View.VISIBLE : View.INVISIBLE);
    }
}
