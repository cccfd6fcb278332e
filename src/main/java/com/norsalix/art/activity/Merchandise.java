/*
 * Carries an item id and its reward count through a Parcel, so the pair can travel in an Intent or
 * Bundle between screens. writeToParcel writes the id and then the count, and CREATOR reads them
 * back in that same order.
 */
package com.norsalix.art.activity;

import android.os.Parcel;
import android.os.Parcelable;

/** A store item the store screen hands back: how many hints it gives. */
public final class Merchandise implements Parcelable {
    public final String id;
    public final int rewardCount;

    public Merchandise(String id, int rewardCount) {
        this.id = id;
        this.rewardCount = rewardCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(rewardCount);
    }

    public static final Creator<Merchandise> CREATOR = new Creator<Merchandise>() {
        @Override
        public Merchandise createFromParcel(Parcel in) {
            // Reads the fields in the order writeToParcel wrote them. Swapping the order on either
            // side would read the string's slot as the int.
            return new Merchandise(in.readString(), in.readInt());
        }

        @Override
        public Merchandise[] newArray(int size) {
            return new Merchandise[size];
        }
    };
}
