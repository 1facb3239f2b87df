/*
 * Gives the state button pressed feedback by swapping its background between the adapter's normal
 * and pressed drawables. The pair is chosen from the item's status, which is read at touch time,
 * so a status changed after binding picks the new pair. Down shows the pressed image, and up or
 * cancel restore the normal one. Other motion actions, such as move, leave the background as it
 * is.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.model.AppInfo;

final class TouchBackgroundListener implements View.OnTouchListener {

    private final AppInfo item;
    private final AppItemView holder;
    final AppListAdapter adapter;

    TouchBackgroundListener(AppListAdapter appListAdapter, AppInfo appinfo, AppItemView appitemview) {
        adapter = appListAdapter;
        item = appinfo;
        holder = appitemview;
    }

    public final boolean onTouch(View view, MotionEvent motionevent) {
        // The mapping matches getView: 0 uses download, 1 pause, 2 continue and 3 install. Any
        // other status gets no feedback.
        switch (item.status) {
            default:
                break;

            case 0:
                // Cancel is handled with up so the button does not stay pressed when a scroll
                // takes over the gesture.
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.stateButton.setBackgroundDrawable(adapter.downloadClick);
                } else if (motionevent.getAction() == MotionEvent.ACTION_UP
                        || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.stateButton.setBackgroundDrawable(adapter.downloadNormal);
                }
                break;

            case 1:
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.stateButton.setBackgroundDrawable(adapter.pauseClick);
                } else if (motionevent.getAction() == MotionEvent.ACTION_UP
                        || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.stateButton.setBackgroundDrawable(adapter.pauseNormal);
                }
                break;

            case 2:
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.stateButton.setBackgroundDrawable(adapter.continueClick);
                } else if (motionevent.getAction() == MotionEvent.ACTION_UP
                        || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.stateButton.setBackgroundDrawable(adapter.continueNormal);
                }
                break;

            case 3:
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.stateButton.setBackgroundDrawable(adapter.installClick);
                } else if (motionevent.getAction() == MotionEvent.ACTION_UP
                        || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.stateButton.setBackgroundDrawable(adapter.installNormal);
                }
                break;

            // Statuses 4 and 5 share the run pair, as in getView.
            case 4:
            case 5:
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    holder.stateButton.setBackgroundDrawable(adapter.runClick);
                } else if (motionevent.getAction() == MotionEvent.ACTION_UP
                        || motionevent.getAction() == MotionEvent.ACTION_CANCEL) {
                    holder.stateButton.setBackgroundDrawable(adapter.runNormal);
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view's normal handling still runs
        // and the ItemActionClickListener set on the same button still gets its click.
        return false;
    }
}
