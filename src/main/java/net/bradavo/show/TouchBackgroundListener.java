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
        switch (item.status) {
            default:
                break;

            case 0: // '\0'
                if (motionevent.getAction() == 0) {
                    holder.stateButton.setBackgroundDrawable(adapter.downloadClick);
                } else if (motionevent.getAction() == 1
                        || motionevent.getAction() == 3) {
                    holder.stateButton.setBackgroundDrawable(adapter.downloadNormal);
                }
                break;

            case 1: // '\001'
                if (motionevent.getAction() == 0) {
                    holder.stateButton.setBackgroundDrawable(adapter.pauseClick);
                } else if (motionevent.getAction() == 1
                        || motionevent.getAction() == 3) {
                    holder.stateButton.setBackgroundDrawable(adapter.pauseNormal);
                }
                break;

            case 2: // '\002'
                if (motionevent.getAction() == 0) {
                    holder.stateButton.setBackgroundDrawable(adapter.continueClick);
                } else if (motionevent.getAction() == 1
                        || motionevent.getAction() == 3) {
                    holder.stateButton.setBackgroundDrawable(adapter.continueNormal);
                }
                break;

            case 3: // '\003'
                if (motionevent.getAction() == 0) {
                    holder.stateButton.setBackgroundDrawable(adapter.installClick);
                } else if (motionevent.getAction() == 1
                        || motionevent.getAction() == 3) {
                    holder.stateButton.setBackgroundDrawable(adapter.installNormal);
                }
                break;

            case 4: // '\004'
            case 5: // '\005'
                if (motionevent.getAction() == 0) {
                    holder.stateButton.setBackgroundDrawable(adapter.runClick);
                } else if (motionevent.getAction() == 1
                        || motionevent.getAction() == 3) {
                    holder.stateButton.setBackgroundDrawable(adapter.runNormal);
                }
                break;
        }
        return false;
    }
}
