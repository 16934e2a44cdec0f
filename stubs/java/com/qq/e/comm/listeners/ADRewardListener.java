// Stand-in for the Tencent GDT (YLH) ad SDK: no network, no real ads.
package com.qq.e.comm.listeners;

import java.util.Map;

/**
 * Reward callback of a splash ad. Placeholder splashes grant no reward, so it is never called.
 */
public interface ADRewardListener {

    void onReward(Map<String, Object> info);
}
