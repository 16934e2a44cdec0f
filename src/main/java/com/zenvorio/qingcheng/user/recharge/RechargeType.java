/*
 * Source-only annotation holding the int codes for the VIP and coin kinds.
 */
package com.zenvorio.qingcheng.user.recharge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RechargeType {
    int TYPE_VIP = 0;
    int TYPE_COIN = 1;
}
