/*
 * Background task that waits half a second and then posts a what=1 message to the adapter's
 * ProgressHandler. The message carries the row tag and the item, so the progress is drawn on the
 * handler's thread.
 */
package net.bradavo.show;

import android.os.Message;

import net.bradavo.show.model.AppInfo;

final class DelayedProgressUpdate implements Runnable {

    private final int position;
    private final AppInfo item;
    final AppListAdapter adapter;

    DelayedProgressUpdate(AppListAdapter appListAdapter, int i, AppInfo appinfo) {
        adapter = appListAdapter;
        // Despite the field name, AppListAdapter passes the row tag, position times 10000, which
        // ProgressHandler uses for findViewWithTag.
        position = i;
        item = appinfo;
    }

    public final void run() {
        try {
            // The wait lets getView return and the row attach to the list before ProgressHandler
            // looks for it by tag. An interrupt only prints the trace and the message is still
            // sent.
            Thread.sleep(500L);
        } catch (InterruptedException interruptedexception) {
            interruptedexception.printStackTrace();
        }
        Message message = new Message();
        message.what = 1;
        message.arg1 = position;
        message.obj = item;
        adapter.handler.sendMessage(message);
    }
}
