// Stand-in for the com.lrz.multi library's MultiDataUtil (no registry serves it). The checked-in *Imp classes use
// its shared Gson for toString().
package com.lrz.multi;

import com.google.gson.Gson;

public final class MultiDataUtil {
    public static final Gson GSON = new Gson();

    private MultiDataUtil() {
    }
}
