/*
 * A gallery cell: a LinearLayout holding one ImageView sized 240 by 360 dp, with 5 dp padding and
 * side margins, that fits its image centered.
 */
package net.bradavo.show;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.bradavo.show.util.DeviceInfo;

public final class GalleryItemView extends LinearLayout
{

    /**
     * Package-visible so that GalleryAdapter can tag it and set its drawable.
     */
    ImageView image;

    Context context;

    public GalleryItemView(Context context)
    {
        super(context);

        this.context = context;

        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setPadding(DeviceInfo.dpToPx(context, 5), DeviceInfo.dpToPx(context, 5), DeviceInfo
            .dpToPx(context, 5), DeviceInfo.dpToPx(context, 5));

        LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(DeviceInfo.dpToPx(context, 240),
            DeviceInfo.dpToPx(context, 360));
        imageLayoutParams.leftMargin = DeviceInfo.dpToPx(context, 5);
        imageLayoutParams.rightMargin = DeviceInfo.dpToPx(context, 5);

        addView(image, imageLayoutParams);
    }// 构造方法结束
}// 类定义结束
