/*
 * List adapter that builds one AppItemView per AppInfo and keeps each row's texts, progress
 * widgets and action-button drawable in step with the item's status. Each row and its child views
 * are tagged with numbers or strings derived from the position. Handlers, download messages and
 * image callbacks later find the live view with findViewWithTag instead of holding view
 * references. Button presses go out through small listener objects that read clickListener and
 * detailListener when they fire, so both setters may be called after rows exist. Icons load
 * through AsyncImageLoader and a URL-keyed drawable cache. Status-1 progress is drawn in getView.
 * Status-2 progress is pushed later through ProgressHandler.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

import net.bradavo.show.model.AppInfo;

public final class AppListAdapter extends BaseAdapter {

    Context context;
    List items;
    ListView listView;
    AsyncImageLoader imageLoader;
    /**
     * Maps an icon URL to its loaded Drawable. Entries are added by ImageLoadCallback after a
     * successful load and are never evicted here.
     */
    HashMap drawableCache;
    /**
     * ProgressHandler, bound to the looper of the thread that built the adapter, so
     * DelayedProgressUpdate can post row updates to it from a background thread.
     */
    Handler handler;
    ItemActionListener clickListener;
    DetailListener detailListener;
    BitmapDrawable defaultIcon;
    BitmapDrawable downloadNormal;
    BitmapDrawable downloadClick;
    BitmapDrawable pauseNormal;
    BitmapDrawable pauseClick;
    BitmapDrawable installNormal;
    BitmapDrawable installClick;
    BitmapDrawable runNormal;
    BitmapDrawable runClick;
    BitmapDrawable continueNormal;
    BitmapDrawable continueClick;

    /**
     * Reads every bundled PNG from the classpath once, as normal and pressed pairs per action, so
     * getView and TouchBackgroundListener swap backgrounds without decoding again.
     */
    public AppListAdapter(Context context1, List items, ListView listView) {
        imageLoader = new AsyncImageLoader();
        drawableCache = new HashMap();
        handler = new ProgressHandler(this);
        context = context1;
        this.items = items;
        this.listView = listView;
        InputStream inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/default_icon.png");
        defaultIcon = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/download_normal.png");
        downloadNormal = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/download_click.png");
        downloadClick = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/pause_normal.png");
        pauseNormal = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/pause_click.png");
        pauseClick = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/install_normal.png");
        installNormal = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/install_click.png");
        installClick = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/run_normal.png");
        runNormal = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/run_click.png");
        runClick = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/continue_normal.png");
        continueNormal = DetailCardView.readDrawable(inputstream);
        inputstream = getClass().getResourceAsStream(
                "/net/bradavo/show/assets/continue_click.png");
        continueClick = DetailCardView.readDrawable(inputstream);
    }

    /**
     * Only swaps the list reference. Nothing here calls notifyDataSetChanged, so the caller has to
     * refresh the list view.
     */
    public final void setItems(List items) {
        this.items = items;
    }

    /**
     * Removal uses List.remove(Object), so it depends on how AppInfo defines equals. Row tags of
     * later items shift with their new positions on the next getView.
     */
    public final void removeItem(AppInfo appinfo) {
        items.remove(appinfo);
    }

    public final void setClickListener(ItemActionListener itemactionlistener) {
        clickListener = itemactionlistener;
    }

    public final void setDetailListener(DetailListener detaillistener) {
        detailListener = detaillistener;
    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int i) {
        return items.get(i);
    }

    /**
     * The position doubles as the id, which is why hasStableIds reports false.
     */
    public final long getItemId(int i) {
        return i;
    }

    /**
     * Reuses the recycled view only if one is passed in. It then rewrites every text, tag,
     * visibility and listener, so no state from the previous item survives recycling.
     */
    public final View getView(int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = new AppItemView(context);
        AppItemView appitemview = (AppItemView) view;
        AppInfo appinfo = (AppInfo) items.get(i);
        appitemview.title.setText(appinfo.title);
        // Turns a missing or literal "null" description into an empty string before Html.fromHtml
        // sees it, and writes the change back into the item.
        if (appinfo.actionDesc == null || "null".equalsIgnoreCase(appinfo.actionDesc))
            appinfo.actionDesc = "";
        OfferConfig offerconfig = new OfferConfig(context);
        String s = offerconfig.getStringValue("sn");
        offerconfig = new OfferConfig(context);
        float f = offerconfig.getFloatValue("st");
        // A nonzero score adds an HTML fragment: the description, an escaped prefix, then the
        // score scaled by the stored "st" float and cut to int inside a coloured font tag, then
        // the stored "sn" string. For example score 10 with st 1.5 shows 15, and score 3 with st
        // 0.5 shows 1.
        if (appinfo.score == 0) {
            appitemview.description.setText(Html.fromHtml(appinfo.actionDesc));
        } else {
            StringBuilder stringbuilder1 = (new StringBuilder(
                    String.valueOf(appinfo.actionDesc))).append(
                    "\u9001<font color='#ff5500'>").append(
                    (int) ((float) appinfo.score * f)).append("</font>")
                    .append(s);
            appitemview.description.setText(Html
                    .fromHtml(stringbuilder1.toString()));
        }
        appitemview.subtitle.setText(appinfo.description);
        appitemview.icon.setImageDrawable(defaultIcon);
        // Row views are tagged from position * 10000: +1 progress bar, +2 progress text, +3 icon
        int j = i * 10000 + 3;
        appitemview.icon.setTag(Integer.valueOf(j));
        int k = i * 10000;
        appitemview.setTag(Integer.valueOf(k));
        appitemview.progressBar.setTag((new StringBuilder()).append(k + 1)
                .toString());
        appitemview.progressText.setTag((new StringBuilder()).append(k + 2)
                .toString());
        // Status picks between the progress widgets and the action button, plus the button's
        // normal drawable. Statuses 4 and 5 share the run drawable. Any other value leaves
        // visibility and background as the recycled view had them.
        switch (appinfo.status) {
            default:
                break;

            case 4:
            case 5:
                appitemview.progressBar.setVisibility(View.GONE);
                appitemview.progressText.setVisibility(View.GONE);
                appitemview.actionButton.setVisibility(View.VISIBLE);
                appitemview.stateButton.setBackgroundDrawable(runNormal);
                break;

            case 1:
                appitemview.progressBar.setVisibility(View.VISIBLE);
                appitemview.progressText.setVisibility(View.VISIBLE);
                appitemview.actionButton.setVisibility(View.GONE);
                appitemview.progressBar.setMax(appinfo.max);
                appitemview.progressBar.setProgress(appinfo.progress);
                appitemview.progressText.setText(appinfo.percent + "% \u5df2\u4e0b\u8f7d");
                appitemview.stateButton.setBackgroundDrawable(pauseNormal);
                break;

            case 0:
                appitemview.progressBar.setVisibility(View.GONE);
                appitemview.progressText.setVisibility(View.GONE);
                appitemview.actionButton.setVisibility(View.VISIBLE);
                appitemview.stateButton.setBackgroundDrawable(downloadNormal);
                break;

            case 2:
                appitemview.progressBar.setVisibility(View.VISIBLE);
                appitemview.progressText.setVisibility(View.VISIBLE);
                appitemview.actionButton.setVisibility(View.GONE);
                // Status 2 draws no progress here. A background thread posts the values to
                // ProgressHandler half a second later, keyed by the row tag k rather than the
                // position.
                Thread thread = new Thread(new DelayedProgressUpdate(this, k,
                        appinfo));
                thread.start();
                appitemview.stateButton.setBackgroundDrawable(continueNormal);
                break;

            case 3:
                appitemview.progressBar.setVisibility(View.GONE);
                appitemview.progressText.setVisibility(View.GONE);
                appitemview.actionButton.setVisibility(View.VISIBLE);
                appitemview.stateButton.setBackgroundDrawable(installNormal);
                break;
        }
        // New listeners are made on every bind so they capture the current item and row. The touch
        // listener only swaps pressed drawables, and the click listener forwards to clickListener.
        appitemview.stateButton.setOnTouchListener(new TouchBackgroundListener(
                this, appinfo, appitemview));
        appitemview.stateButton
                .setOnClickListener(new ItemActionClickListener(this,
                        appitemview, appinfo, i));
        appitemview.detailButton.setOnClickListener(new DetailClickListener(
                this, appinfo, appitemview, i));
        // The icon was just set to defaultIcon above, so the cache and loader are consulted on
        // each bind. The loader gets the icon tag j, so its callback can find the right ImageView
        // later.
        if (appitemview.icon.getDrawable() == defaultIcon) {
            String s2 = appinfo.iconUrl;
            ImageView imageview = appitemview.icon;
            Drawable drawable = (Drawable) drawableCache.get(s2);
            // A null result from loadDrawable leaves the default icon in place. The callback
            // replaces it when the image arrives.
            if (drawable == null)
                drawable = imageLoader.loadDrawable(j, s2,
                        new ImageLoadCallback(this));
            if (imageview != null)
                if (drawable != null)
                    imageview.setImageDrawable(drawable);
                else
                    imageview.setImageDrawable(defaultIcon);
        }
        return view;
    }

    /**
     * Ids are positions, which change when items are added or removed, so they are not stable.
     */
    public final boolean hasStableIds() {
        return false;
    }
}
