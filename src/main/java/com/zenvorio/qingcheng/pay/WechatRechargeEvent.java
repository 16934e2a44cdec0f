/*
 * Empty marker class with no fields; only its type carries meaning.
 */
package com.zenvorio.qingcheng.pay;

public class WechatRechargeEvent {
}
