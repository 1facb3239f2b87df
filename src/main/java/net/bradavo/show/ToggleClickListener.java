package net.bradavo.show;

import android.view.View;

final class ToggleClickListener implements View.OnClickListener {

    private final boolean visible;
    final ResultHandler owner;

    ToggleClickListener(ResultHandler resulthandler, boolean flag) {
        owner = resulthandler;
        visible = flag;
    }

    public final void onClick(View view) {
        if (visible) {
            owner.activity.mainView.downloadIcon.setVisibility(View.VISIBLE);
            owner.activity.mainView.busy.setVisibility(View.GONE);
            owner.activity.mainView.appItems.setVisibility(View.GONE);
            owner.activity.downloadManager.loadAds();
        }
    }
}
