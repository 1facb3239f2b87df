/*
 * Click listener that closes the list activity by calling finish on its activityContext.
 */
package net.bradavo.show;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final MainLoadCavasActivity activity;

    FinishClickListener(MainLoadCavasActivity context) {
        activity = context;
    }

    public final void onClick(View view) {
        activity.activityContext.finish();
    }
}
