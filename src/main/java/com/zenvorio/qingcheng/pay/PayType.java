/*
 * Source-only annotation grouping the payment-type int constants TYPE_WX and TYPE_ALIPAY.
 */
package com.zenvorio.qingcheng.pay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    int TYPE_WX = 1;
    int TYPE_ALIPAY = 2;
}
