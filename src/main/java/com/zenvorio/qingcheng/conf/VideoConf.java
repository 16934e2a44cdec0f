/*
 * Holds one public long, payTipShowTime, which is 0 until assigned.
 */
package com.zenvorio.qingcheng.conf;

public class VideoConf {
    public long payTipShowTime;
}
