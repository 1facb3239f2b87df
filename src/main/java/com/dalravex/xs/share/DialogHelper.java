/*
 * Shows simple AlertDialogs over an Activity: a message with one confirm button, or a choice whose
 * positive button runs the caller's listener. For a Context with no window, showMessage instead
 * starts an activity in a new task and passes the title and text as extras.
 */
package com.dalravex.xs.share;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.dalravex.xs.activity.PushMessageActivity;

/**
 * Plain message and choice dialogs.
 */
public final class DialogHelper {

    public static void show(Activity activity, String title, String msg) {
        // The null listener makes the single button only dismiss the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    public static void showChoice(Activity activity, String title, String msg, String okText, String cancelText,
            DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so cancelling only closes the dialog.
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setPositiveButton(okText, listener)
                .setNegativeButton(cancelText, null).show();
    }

    /**
     * From a context without a window, such as a service: PushMessageActivity shows the dialog.
     */
    public static void showMessage(Context context, String title, String msg) {
        Intent intent = new Intent(context, PushMessageActivity.class);
        // Needed because the Context may not be an Activity, and starting an activity from such a
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The receiving activity must read these same extra keys.
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_ALERT", msg);
        context.startActivity(intent);
    }
}
