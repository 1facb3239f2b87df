/*
 * Refresh button listener that reloads the footer and then sends an empty what=1 message to the
 * activity's uiHandler, leaving the actual reload to that handler.
 */
package net.bradavo.show;

import android.view.View;

import net.bradavo.show.util.DebugLog;

final class RefreshClickListener implements View.OnClickListener {

    final MainLoadCavasActivity activity;

    RefreshClickListener(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void onClick(View view) {
        activity.mainView.footer.reload();
        activity.uiHandler.sendEmptyMessage(1);
        DebugLog.verboseTagged("offer", "refresh");
    }
}
