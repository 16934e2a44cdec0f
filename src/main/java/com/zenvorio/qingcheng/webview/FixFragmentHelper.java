/*
 * On Android 9 and 10 only, checks whether a saved-state Bundle's class loader can load the
 * fragment manager state class. If it cannot, the Bundle is switched to the Context's class loader
 * before anything reads it.
 */
package com.zenvorio.qingcheng.webview;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;

public class FixFragmentHelper {
    private static boolean isAndroid9Or10(){
        // Exact match, so only API levels 28 and 29 pass.
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                || Build.VERSION.SDK_INT == Build.VERSION_CODES.P;
    }

    /**
     * 在 Android 9/10 上恢复状态时，若 Bundle 的 ClassLoader 找不到 FragmentManagerState，则改用 context 的 ClassLoader
     *
     * @param context
     * @param savedInstanceState
     */
    public static void intercept(Context context, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (isAndroid9Or10()){
                try {
                    savedInstanceState.getClassLoader()
                            .loadClass("androidx.fragment.app.FragmentManagerState");
                } catch (ClassNotFoundException e) {
                    // From here on, the Bundle unparcels its values with the Context's loader.
                    savedInstanceState.setClassLoader(context.getClassLoader());
                    e.printStackTrace();
                }
            }
        }
    }
}
