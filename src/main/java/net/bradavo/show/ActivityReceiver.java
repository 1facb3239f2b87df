/*
 * Broadcast receiver that ignores the broadcast's context and intent, and on every broadcast it
 * gets asks the owning list activity to refresh its count text.
 */
package net.bradavo.show;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ActivityReceiver extends BroadcastReceiver {

    final MainLoadCavasActivity activity;

    ActivityReceiver(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void onReceive(Context paramContext, Intent paramIntent) {
        activity.updateCountText();
    }
}
