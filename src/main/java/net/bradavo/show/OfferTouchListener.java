/*
 * Logs each touch action under the "offer" tag and switches the owning ScoreView to its pressed
 * backgrounds on down and back to its normal ones on up or cancel.
 */
package net.bradavo.show;

import android.view.MotionEvent;
import android.view.View;

import net.bradavo.show.util.DebugLog;

final class OfferTouchListener implements View.OnTouchListener {
    final ScoreView owner;

    OfferTouchListener(ScoreView owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        DebugLog.verboseTagged("offer", Integer.valueOf(event.getAction()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.setPressedBackgrounds();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.setNormalBackgrounds();
                break;
        }
        // Returning false leaves the event unconsumed, so the view's other touch handling still
        // runs.
        return false;
    }
}
