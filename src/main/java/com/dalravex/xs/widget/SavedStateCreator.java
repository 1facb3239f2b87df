/*
 * Rebuilds AutoScrollTextView.SavedState from a parcel for the framework, using the Parcel
 * constructor that reads the scroll flag and offset.
 */
package com.dalravex.xs.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
implements Parcelable.Creator
{
    public final Object createFromParcel(Parcel paramParcel)
    {
        return new AutoScrollTextView.SavedState(paramParcel);
    }

    public final Object[] newArray(int paramInt)
    {
        return new AutoScrollTextView.SavedState[paramInt];
    }
}
