/*
 * Parcelable base record holding two strings, a long and a boolean. Subclasses such as by call
 * super(in) and super.writeToParcel, so this part always comes first in their parcels.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

public class qv implements Parcelable {
    public String n;
    public long qv;
    public boolean e;
    private String nf;

    public qv() {

    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(n);
        dest.writeLong(qv);
        dest.writeString(nf);
        // The write order is n, qv, nf, e, which differs from the declaration order. The Parcel
        // constructor must read in this same order.
        dest.writeInt(e ? 1 : 0);
    }

    public qv(Parcel in) {
        n = in.readString();
        qv  = in.readLong();
        nf = in.readString();
        e = in.readInt() == 1;
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<qv> CREATOR = new Creator<qv>() {
        public qv createFromParcel(Parcel in) {
            return new qv(in);
        }

        public qv[] newArray(int size) {
            return new qv[size];
        }
    };
}
