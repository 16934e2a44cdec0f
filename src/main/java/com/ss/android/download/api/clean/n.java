/*
 * Parcelable that adds a list of yw items to yw's parceled data. The list is written as a count
 * followed by each item.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class n extends yw implements Parcelable {
    public List<yw> nf = new ArrayList<>();
    public n() {
    }

    public n(Parcel in) {
        super(in);
        int len = in.readInt();
        // If the count is zero or negative, the loop is skipped and the list stays empty.
        if (len > 0) {
            for (int i = 0; i < len; i++) {
                // Each item is loaded with yw's class loader, so the runtime class of every stored
                // item must be reachable through it.
                yw item = in.readParcelable(yw.class.getClassLoader());
                nf.add(item);
            }
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null list is replaced with an empty one, so a count of 0 is written and readers
        // rebuild an empty list.
        if (nf == null) {
            nf = new ArrayList<>();
        }
        dest.writeInt(nf.size());
        for (yw item : nf) {
            dest.writeParcelable(item, 0);
        }
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<n> CREATOR = new Creator<n>() {
        public n createFromParcel(Parcel in) {
            return new n(in);
        }

        public n[] newArray(int size) {
            return new n[size];
        }
    };
}
