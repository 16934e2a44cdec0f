/*
 * Parcelable that extends n with one extra string, which is written after n's data and read back
 * in the same order. nf() returns the fixed tag "clean_app_cache" rather than any stored field.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

public class e extends n implements Parcelable {
    private String by;

    public e() {

    }

    public e(Parcel in) {
        super(in);
        by  = in.readString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(by);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<e> CREATOR = new Creator<e>() {
        public e createFromParcel(Parcel in) {
            return new e(in);
        }

        public e[] newArray(int size) {
            return new e[size];
        }
    };

    /**
     * This overrides the inherited nf(), so every instance reports the same tag.
     */
    @Override
    public String nf() {
        return "clean_app_cache";
    }
}
