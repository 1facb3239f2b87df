/*
 * Click listener for a row's detail button that forwards the bound item and row view to the
 * adapter's detailListener.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AppInfo;

final class DetailClickListener implements android.view.View.OnClickListener {

    private final AppInfo item;
    private final AppItemView holder;
    final AppListAdapter adapter;
    private final int position;

    DetailClickListener(AppListAdapter appListAdapter, AppInfo appinfo, AppItemView appitemview, int i) {
        adapter = appListAdapter;
        item = appinfo;
        holder = appitemview;
        position = i;
    }

    public final void onClick(View view) {
        // The listener is read when the click happens, not when the row is bound, so a listener
        // set later still applies. With none set the tap is ignored.
        if (adapter.detailListener != null) {
            adapter.detailListener.onDetail(item, holder);
        }
    }
}
