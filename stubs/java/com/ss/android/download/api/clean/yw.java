// Stand-in for the ByteDance download library: base of the app's "clean" items (com.ss.android.download.api.clean).
package com.ss.android.download.api.clean;

import android.os.Parcel;

/**
 * A clean item: a qv (path, size, flags) with a type tag given by nf(). Subclasses append their own
 * fields to the Parcel after these
 * (writeToParcel and describeContents are qv's).
 */
public class yw extends qv {

    public yw() {
    }

    public yw(Parcel in) {
        super(in);
    }

    /**
     * Type tag of the item; a plain item or a group has none.
     */
    public String nf() {
        return null;
    }

    public static final Creator<yw> CREATOR = new Creator<yw>() {
        public yw createFromParcel(Parcel in) {
            return new yw(in);
        }

        public yw[] newArray(int size) {
            return new yw[size];
        }
    };
}
