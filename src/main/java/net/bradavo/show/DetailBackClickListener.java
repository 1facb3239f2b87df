/*
 * Click listener that hands control back to the detail activity's finishWithApp.
 */
package net.bradavo.show;

import android.view.View;

final class DetailBackClickListener implements View.OnClickListener {

    final MainLoadCavasDetailActivity activity;

    DetailBackClickListener(MainLoadCavasDetailActivity context) {
        activity = context;
    }

    public final void onClick(View view) {
        activity.finishWithApp();
    }
}
