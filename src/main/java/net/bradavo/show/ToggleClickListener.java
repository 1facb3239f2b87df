/*
 * Click listener whose boolean, fixed at construction, decides whether a click shows the loading
 * spinner, hides the list and footer, and asks the download manager to load ads again.
 */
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
        // With false the listener takes no action, so the same class can be attached where a click
        // must be ignored.
        if (visible) {
            owner.activity.mainView.loadingSpinner.setVisibility(View.VISIBLE);
            owner.activity.mainView.listContainer.setVisibility(View.GONE);
            owner.activity.mainView.footer.setVisibility(View.GONE);
            owner.activity.downloadManager.loadAds();
        }
    }
}
