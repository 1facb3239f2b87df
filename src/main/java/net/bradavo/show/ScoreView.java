/*
 * Builds a three-part row 52dp high: a 16dp left part, a 76dp right part, and a single-line
 * centered label stretched between them through the fixed ids 100001 and 100002. Each part has a
 * normal and a pressed background drawable. OfferTouchListener switches between the two sets on
 * touch, and onSizeChanged reapplies the normal set. The drawable fields are package-private and
 * start null.
 */
package net.bradavo.show;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.bradavo.show.util.DeviceInfo;

public final class ScoreView extends RelativeLayout {
    RelativeLayout leftPart;
    RelativeLayout rightPart;
    TextView label;
    Drawable leftNormal = null;
    Drawable rightNormal = null;
    Drawable textNormal = null;
    Drawable leftPressed = null;
    Drawable rightPressed = null;
    Drawable textPressed = null;
    int baseSize = 0;
    int state;
    Context context;

    public ScoreView(Context context) {
        super(context);
        this.context = context;
        this.leftPart = new RelativeLayout(context);
        this.leftPart.setId(100001);
        LayoutParams layoutparams = new LayoutParams(DeviceInfo.dpToPx(context, 16), DeviceInfo.dpToPx(context, 52));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(this.leftPart, layoutparams);
        this.rightPart = new RelativeLayout(context);
        this.rightPart.setId(100002);
        layoutparams = new LayoutParams(DeviceInfo.dpToPx(context, 76), DeviceInfo.dpToPx(context, 52));
        layoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(this.rightPart, layoutparams);
        this.label = new TextView(context);
        this.label.setSingleLine();
        this.label.setGravity(Gravity.CENTER);
        this.label.setText("");
        // label fills the space between the left and right parts
        layoutparams = new LayoutParams(-1, DeviceInfo.dpToPx(context, 52));
        layoutparams.addRule(RelativeLayout.LEFT_OF, 100002);
        layoutparams.addRule(RelativeLayout.RIGHT_OF, 100001);
        addView(this.label, layoutparams);
        setOnTouchListener(new OfferTouchListener(this));
    }

    /**
     * Applies the normal drawable to each of the three parts; a null drawable removes that part's
     * background.
     */
    public final void setNormalBackgrounds() {
        try {
            this.leftPart.setBackgroundDrawable(this.leftNormal);
            this.rightPart.setBackgroundDrawable(this.rightNormal);
            this.label.setBackgroundDrawable(this.textNormal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void setLabelText(CharSequence text) {
        // Null text, or a null label, leaves the current text unchanged.
        if (this.label != null && text != null) {
            this.label.setText(text);
        }
    }

    public final void setPressedBackgrounds() {
        try {
            this.leftPart.setBackgroundDrawable(this.leftPressed);
            this.rightPart.setBackgroundDrawable(this.rightPressed);
            this.label.setBackgroundDrawable(this.textPressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Resizing restores the normal backgrounds, so a view resized while pressed shows its
        // normal state again.
        try {
            this.leftPart.setBackgroundDrawable(this.leftNormal);
            this.rightPart.setBackgroundDrawable(this.rightNormal);
            this.label.setBackgroundDrawable(this.textNormal);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
