/*
 * Parcelable creator that rebuilds SlidingMenu.SavedState from a parcel and allocates typed
 * SavedState arrays for restoring state.
 */
package com.ez08.top_toolbar;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator
    implements Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel source)
    {
        return new SlidingMenu.SavedState(source);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SlidingMenu.SavedState[i];
    }
}
