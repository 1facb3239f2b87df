/*
 * Item-action listener that logs the item's status and passes the item and row to the activity's
 * handleAppState, which decides what the tap does.
 */
package net.bradavo.show;

import net.bradavo.show.model.AppInfo;
import net.bradavo.show.util.DebugLog;

final class ItemActionHandler implements ItemActionListener {

    final MainLoadCavasActivity activity;

    ItemActionHandler(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void onItemAction(AppItemView appitemview, AppInfo appinfo) {
        DebugLog.verboseTagged("yyy", "yyy/" + appinfo.status);
        activity.handleAppState(appinfo, appitemview);
    }
}
