/*
 * Parcelable record that adds two strings, a flag and a string to qv; that last string starts as
 * "clean_file" and is what nf() returns. The qv part is parceled first. The Parcel constructor
 * reads the fields in the same order writeToParcel writes them, so the two must change together.
 */
package com.ss.android.download.api.clean;

import android.os.Parcel;
import android.os.Parcelable;

public class by extends qv implements Parcelable {
    private String nf;
    private String by;
    private boolean yw;
    private String if__2 = "clean_file";

    public by() {

    }

    public by(Parcel in) {
        super(in);
        nf = in.readString();
        by = in.readString();
        // The flag travels as an int: 1 for true, anything else reads as false.
        yw = in.readInt() == 1;
        if__2 = in.readString();
    }

    public String nf() {
        return if__2;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(nf);
        dest.writeString(by);
        dest.writeInt(yw ? 1 : 0);
        dest.writeString(if__2);
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<by> CREATOR = new Creator<by>() {
        public by createFromParcel(Parcel in) {
            return new by(in);
        }

        public by[] newArray(int size) {
            return new by[size];
        }
    };
}
