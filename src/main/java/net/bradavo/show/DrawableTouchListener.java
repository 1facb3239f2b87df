/*
 * Swaps the owner's actionButton background to the pressed drawable on touch down and back to the
 * normal one on touch up or cancel; other actions leave it unchanged.
 */
package net.bradavo.show;

import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;

final class DrawableTouchListener implements View.OnTouchListener {
    private final BitmapDrawable pressedDrawable;
    private final BitmapDrawable normalDrawable;

    final MainView owner;

    DrawableTouchListener(MainView owner, BitmapDrawable pressedDrawable, BitmapDrawable normalDrawable) {
        super();
        this.owner = owner;
        this.pressedDrawable = pressedDrawable;
        this.normalDrawable = normalDrawable;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                owner.actionButton.setBackgroundDrawable(this.pressedDrawable);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                owner.actionButton.setBackgroundDrawable(normalDrawable);
                break;
        }
        // Returning false leaves the event unconsumed by this listener, so the view's own touch
        // and click handling still runs.
        return false;
    }
}
