/*
 * Click listener for a row's state button that forwards the bound row view and item to the
 * adapter's clickListener.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.model.AppInfo;

final class ItemActionClickListener implements View.OnClickListener {

    private final AppItemView holder;
    private final AppInfo item;
    private final int position;
    final AppListAdapter adapter;

    ItemActionClickListener(AppListAdapter appListAdapter, AppItemView appitemview, AppInfo appinfo, int i) {
        adapter = appListAdapter;
        holder = appitemview;
        item = appinfo;
        position = i;
    }

    public final void onClick(View view) {
        // The listener is read at click time, so one set after binding still applies. With none
        // set the tap does nothing.
        if (adapter.clickListener != null) {
            adapter.clickListener.onItemAction(holder, item);
        }
    }
}
