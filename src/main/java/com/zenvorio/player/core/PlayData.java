/*
 * Holds the state of one playback for reporting: its IDs and URL, the times of preparation,
 * stalls, play and pause, the view and video sizes, and counts of rebuffers and seeks. setPlayUrl
 * keeps isRemote in step with the URL, isPreparing is worked out from the two prepare times, and
 * reset clears the per-play fields so the object can be reused. A static cache maps host names to
 * addresses and is filled in the background.
 */
package com.zenvorio.player.core;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.handler.CoroutineLRZContext;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class PlayData implements Serializable {

    public String videoID = "";
    public String taskID = "";
    private String playUrl = "";
    public String referPage = "";
    public int rn = 1;
    public String title = "";
    //时间节点
    public volatile long prepareTime = 0; //播放器初始化时间点
    public volatile long preparedTime = 0; // 准备完成时间点
    public volatile long bufferStartTime = 0;//卡顿开始的时间点
    public volatile long bufferEndTime = 0; //卡顿结束的时间点
    public String msg = "";
    public volatile long bt = 0;//启动播放的时间点
    public volatile long et = 0;//暂停播放的时间点
    public volatile long pos = 0;//当前播放位置
    public volatile long duration;//视频总时长
    public volatile boolean isRemote = true;
    public boolean hasPreload = false;
    //交互数据
    //视频载入高度
    public volatile int viewHeight;
    //视频载入宽度
    public volatile int viewWith;
    //视频高度
    public volatile int videoHeight;
    //视频宽度
    public volatile int videoWith;
    //显示高度
    public volatile int showHeight;
    //显示宽度
    public volatile int showWith;
    //播放器名称
    public String playerSoftWareName;
    //播放器版本
    public String playerSoftWareVersion;
    //视频生产者
    public String videoProducer;
    public volatile long playTm;
    public volatile int reBufferCount;
    public volatile long reBufferTm;
    public volatile int seek_count;
    public volatile long seek_tm;
    public volatile float net_speed;
    public volatile int buffer = 0;
    //客户定制参数
    public String customize1;
    public String customize2;
    public String customize3;

    public PlayData() {

    }

    /**
     * Only true while preparation is under way: prepareTime=1000 with preparedTime=0 gives true,
     * and setting preparedTime makes it false. Both at zero also gives false.
     */
    public boolean isPreparing() {
        return prepareTime != 0 && preparedTime == 0;
    }

    public void setPlayUrl(String url) {
        this.playUrl = url;
        // Goes only by prefix, so https, rtsp and rtmp count as remote, while null, a local path
        // or a file URI counts as local.
        isRemote = playUrl != null && (playUrl.startsWith("http")
                || this.playUrl.startsWith("rtsp") || this.playUrl.startsWith("rtmp"));
    }

    public String getPlayUrl() {
        return playUrl;
    }

    /**
     * Duration, the view, video and show sizes, the player name and version, videoProducer and the
     * customize fields are not touched, so they carry over into the next play. isRemote is set to
     * true directly, although passing an empty URL through setPlayUrl would give false.
     */
    public void reset() {
        this.msg = "";
        this.videoID = "";
        this.taskID = "";
        this.playUrl = "";
        this.referPage = "";
        this.rn = 1;
        this.prepareTime = 0;
        this.preparedTime = 0;
        this.bufferStartTime = 0;
        this.bufferEndTime = 0;
        this.bt = 0;
        this.et = 0;
        this.pos = 0;
        this.title = "";
        this.playTm = 0;
        this.reBufferTm = 0;
        this.reBufferCount = 0;
        this.seek_tm = 0;
        this.net_speed = 0;
        this.seek_count = 0;
        this.buffer = 0;
        this.hasPreload = false;
        this.isRemote = true;
    }


    private static ConcurrentHashMap<String, List<InetAddress>> cacheMap = new ConcurrentHashMap<>();

    private static String getHost(String url) {
        String host = "";
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {

        }
        return host;
    }

    //解析IP
    private static String getIpByHostAsync(final String hostName) {
        // Returns the first non-null cached address if there is one. Otherwise it starts a lookup
        // on the IO dispatcher and returns "" at once, so the first call for a host gets "" and
        // later calls see the address once it is stored. A failed lookup stores nothing and is
        // retried on the next call.
        if (TextUtils.isEmpty(hostName)) {
            return null;
        }
        if (cacheMap.containsKey(hostName)) {
            List<InetAddress> li = cacheMap.get(hostName);
            Iterator<InetAddress> it = li.iterator();
            while (it.hasNext()) {
                InetAddress ia = it.next();
                if (ia != null && ia.getHostAddress() != null) {
                    return ia.getHostAddress();
                }
            }
        }
        CoroutineLRZContext.Execute(Dispatcher.IO, () -> {
            try {
                InetAddress[] addrs = InetAddress.getAllByName(hostName);
                List<InetAddress> l = Arrays.asList(addrs);
                if (l != null) {
                    cacheMap.put(hostName, l);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        return "";
    }
}
