// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.ads.cfg;

/**
 * Multi-process switch. The stand-in runs in the calling process only, so it has no effect.
 */
public class MultiProcessFlag {

    public static void setMultiProcess(boolean multiProcess) {
    }
}
