/*
 * Dialog click listener that finishes its PushMessageActivity and then dismisses the dialog,
 * whichever button index is passed.
 */
package com.dalravex.xs.activity;

import android.content.DialogInterface;

final class PushExitListener implements DialogInterface.OnClickListener {
    PushExitListener(PushMessageActivity paramPushMessageActivity) {
        this.activity = paramPushMessageActivity;
    }

    final PushMessageActivity activity;
    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        this.activity.finish();
        paramDialogInterface.dismiss();
    }
}
