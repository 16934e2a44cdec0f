// Stand-in for the Umeng analytics SDK: nothing is collected or sent.
package com.umeng.commonsdk;

import android.content.Context;

/**
 * Privacy consent hand-off. With nothing collected, there is nothing to switch off.
 */
public class UMConfigure {

    public static void submitPolicyGrantResult(Context context, boolean granted) {
    }
}
