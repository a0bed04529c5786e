/*
 * A Parcelable that carries no data. writeToParcel writes nothing and CREATOR builds a fresh empty
 * instance, so every parcelled AudioItem is restored as a blank object.
 */
package com.mivorio.dev623844.app711366;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable
{
    public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>()
    {
        public final AudioItem createFromParcel(Parcel parcel)
        {
            return new AudioItem();
        }

        public final AudioItem[] newArray(int size)
        {
            return new AudioItem[size];
        }
    };

    AudioItem() {}

    public final int describeContents()
    {
        return 0;
    }

    public final void writeToParcel(Parcel dest, int flags) {}
}
