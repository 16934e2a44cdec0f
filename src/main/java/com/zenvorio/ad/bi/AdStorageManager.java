/*
 * Buffers ad event records in memory, one StringBuffer per event kind, flushes them to
 * minute-stamped text files under app/ad, and later uploads them in batches. Each save method
 * turns a record into one JSON line and flushes its buffer to a file once it passes a size limit,
 * while pauseSave flushes every buffer together. uploadAdData moves each file from a finished
 * minute to a per-kind temp file and splits it into retry files of at most 1000 lines, each named
 * with a transaction id. uploadDataToServer then posts every retry file to its kind's endpoint and
 * deletes the file when a success response arrives. Each buffer is guarded by its own monitor, and
 * the upload path works on files rather than buffers.
 */
package com.zenvorio.ad.bi;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.multi.MultiData;
import com.zenvorio.ad.bi.bean.AdBase;
import com.zenvorio.ad.bi.bean.AdInfo;
import com.zenvorio.ad.bi.bean.AdMaterialInfo;
import com.zenvorio.ad.bi.bean.AdMaterialPullInfo;
import com.zenvorio.ad.bi.bean.AdNeedShowInfo;
import com.zenvorio.ad.bi.bean.AdPoolInfo;
import com.zenvorio.ad.bi.bean.BaseAdInfo;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.evveza.adreader.util.J;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AdStorageManager {
    /**
     * Cadence switch for the constructor's task: while normalSendTimeInterval is below this 60 000
     * ms, each run uploads, and from then on only every third run does.
     */
    public final long NORMAL_SEND_THRESHOLD = 60 * 1000;
    /**
     * Grows by WAITE_MEMORY_TIME on each task run and stops growing once it passes
     * NORMAL_SEND_THRESHOLD, giving the values 0, 20 000, 40 000, 60 000 and then 80 000.
     */
    public long normalSendTimeInterval = 0;
    // 上传上报间隔频率 毫秒
    public final long WAITE_MEMORY_TIME = 1000 * 20;
    /**
     * Counts task runs that skipped the upload under the slow cadence; it is reset to 0 on each
     * upload in that mode.
     */
    private int count = 0;
    /**
     * Upper limit of lines per retry file, so one request carries at most 1000 records.
     */
    public final int SEND_MAX_LINE = 1000;

    // 保存上传文件路径
    private final String AD_FILES_PATH = "app/ad";

    /**
     * Lazy holder: INSTANCE, and with it the task scheduled by the constructor, is created when
     * getInstance first touches this class, and JVM class initialization makes that creation
     * happen once.
     */
    public static class Holder {
        private static final AdStorageManager INSTANCE = new AdStorageManager();

        private Holder() {
        }
    }

    private AdStorageManager() {
        // Runs on the IO dispatcher with WAITE_MEMORY_TIME (20 000 ms) as the delay. Per run:
        // intervals 0, 20 000 and 40 000 are below the threshold, so runs one to three upload; run
        // four sees 60 000, takes the counting branch and raises the interval to 80 000; count
        // then goes 0→1→2, and runs 6, 9, 12 and so on reset it and upload.
        CoroutineLRZContext.ExecuteTime(Dispatcher.IO, () -> {
            //首先暂停保存，所有内存变量开始写入
            pauseSave();
            //如果间隔时间确实比较短，每次都上报吧
            if (normalSendTimeInterval < NORMAL_SEND_THRESHOLD) {
                // pauseSave queues its flush as a separate IO task, so this upload does not wait
                // for it; uploadAdData only stages files from earlier minutes anyway.
                uploadAdData();
            } else {
                //如果间隔时间比较长了，就要累计上报
                if (count < 2) {
                    count++;
                } else {
                    //累计上报，重置计数
                    count = 0;
                    uploadAdData();
                }
            }
            //时间累加
            if (normalSendTimeInterval <= NORMAL_SEND_THRESHOLD) {
                // Once the value is 80 000 this test fails, so the counting branch is kept for
                // every later run.
                normalSendTimeInterval = normalSendTimeInterval + WAITE_MEMORY_TIME;
            }
        }, WAITE_MEMORY_TIME);
    }

    /**
     * Kind codes that uploadDataToServer assigns from a retry file's prefix and that
     * readFileForAdInfo uses to pick the bean class; a code of 0 there means the file matched no
     * kind.
     */
    public interface FileType {
        /**
         * 1：广告是否应该展示 ， 2：已上报的广告已拉取的素材 ，3：从服务拉取的素材 ，4：广告是否展示，5：广告点击，6：广告关闭
         */
        int TYPE_NEED_SHOW = 1;
        int TYPE_MATERIAL = 2;
        int TYPE_MATERIAL_PULL = 3;
        int TYPE_AD_SHOW = 4;
        int TYPE_AD_CLICK = 5;
        int TYPE_AD_DISPLAY_END = 6;

        /**
         * 7 is the legacy adlog files, read as AdInfo like the event logs, and 8 is the pool log,
         * which has its own branch.
         */
        int TYPE_AD_OLD_VERSION = 7;
        int TYPE_AD_POOL = 8;
        /**
         * 9 and 10 are the real-show and should-click logs; readFileForAdInfo parses both as
         * AdInfo.
         */
        int TYPE_AD_REAL_SHOW = 9;
        int TYPE_AD_SHOULD_CLICK = 10;
    }

    public static AdStorageManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 暂停保存，保存当前所有变量进行保存
     */
    public void pauseSave() {
        // All nine flushes run in sequence inside one IO task; each takes only its own buffer's
        // lock, so a save into another buffer is not blocked meanwhile.
        CoroutineLRZContext.Execute(Dispatcher.IO, () -> {
            writeNeedShowFile();
            writeAdMaterial();
            writeAdMaterialPull();
            writeAdRealShow();
            writeAdShouldClick();
            writeAdShow();
            writeAdClick();
            writeAdDisplayEnd();
            writeAdPool();
        });
    }

    //  广告是否应该展示  ｜  广告上报
    private final StringBuffer mNeedShowStringBuffer = new StringBuffer();

    /**
     * Null or empty lists are ignored, and only list.get(0) is serialized; the append happens on
     * the caller's thread.
     */
    public void saveAdNeedShowSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeNeedShowToBuffer(list);
    }

    private void writeNeedShowToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mNeedShowStringBuffer) {
            // One JSON record per line, ended with CRLF, which readLine in readFileForAdInfo
            // splits on later.
            mNeedShowStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            // Past 5 000 characters the flush runs right here; writeNeedShowFile locks the same
            // monitor again, which Java allows because monitors are reentrant.
            if (mNeedShowStringBuffer.length() > 5 * 1000) {
                //同步执行
                writeNeedShowFile();
            }
        }
    }

    private final String FILE_AD_NEED_SHOW_SUFFIX = "ad_need_show_log.txt";

    /**
     * Unstamped base name; the files actually written are this name plus minutesSuffix(), for
     * example ad_need_show_log.txt60.
     */
    public final String FILE_AD_NEED_SHOW = AD_FILES_PATH + "/" + FILE_AD_NEED_SHOW_SUFFIX;
    /**
     * Staging name used while uploadFileData splits one stamped file; nothing follows its .txt, so
     * uploadAdData skips it when listing.
     */
    private final String FILE_AD_NEED_SHOW_TEMP = AD_FILES_PATH + "/ad_need_show_log_temp.txt";
    /**
     * Found by contains in uploadDataToServer; the part of the file name after this prefix and
     * before .txt is the transaction id.
     */
    private final String FILE_AD_NEED_SHOW_RETRY_PRE = "ad_need_show_log_retry_";
    private final String FILE_AD_NEED_SHOW_RETRY = AD_FILES_PATH + "/" + FILE_AD_NEED_SHOW_RETRY_PRE;

    private void writeNeedShowFile() {
        //同步执行
        synchronized (mNeedShowStringBuffer) {
            // An empty buffer writes nothing, so pauseSave on idle buffers creates no files.
            if (mNeedShowStringBuffer.length() != 0) {
                String str = mNeedShowStringBuffer.toString();
                // Cleared inside the lock before the write, so records appended afterwards go to
                // the next flush instead of being written twice.
                mNeedShowStringBuffer.setLength(0);
                // The target name carries the current minute, so every flush within one minute
                // goes to the same file, and uploadAdData leaves that file alone until the minute
                // has passed.
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_NEED_SHOW_SUFFIX + minutesSuffix());
            }
        }
    }

    //同步  素材状态上报
    private final StringBuffer mAdMaterialStringBuffer = new StringBuffer();

    /**
     * Same append-then-flush path as the need-show kind, but the buffer flushes at 10 000
     * characters.
     */
    public void saveAdMaterialSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdMaterialToBuffer(list);
    }

    private void writeAdMaterialToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdMaterialStringBuffer) {
            mAdMaterialStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            if (mAdMaterialStringBuffer.length() > 10 * 1000) {
                writeAdMaterial();
            }
        }
    }

    private final String FILE_AD_MATERIAL_SUFFIX = "ad_material_log.txt";
    public final String FILE_AD_MATERIAL = AD_FILES_PATH + "/" + FILE_AD_MATERIAL_SUFFIX;
    private final String FILE_AD_MATERIAL_TEMP = AD_FILES_PATH + "/ad_material_log_temp.txt";
    /**
     * uploadDataToServer tests this prefix before the material-pull prefix;
     * ad_material_pull_log_retry_ does not contain ad_material_log_retry_, so the two kinds are
     * not confused.
     */
    private final String FILE_AD_MATERIAL_RETRY_PRE = "ad_material_log_retry_";
    private final String FILE_AD_MATERIAL_RETRY = AD_FILES_PATH + "/" + FILE_AD_MATERIAL_RETRY_PRE;

    /**
     * Reached from pauseSave and from writeAdMaterialToBuffer, which already holds the lock.
     */
    private void writeAdMaterial() {
        //同步执行
        synchronized (mAdMaterialStringBuffer) {
            if (mAdMaterialStringBuffer.length() != 0) {
                String str = mAdMaterialStringBuffer.toString();
                mAdMaterialStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_MATERIAL_SUFFIX + minutesSuffix());
            }
        }
    }

    //素材拉取
    private final StringBuffer mAdMaterialPullStringBuffer = new StringBuffer();

    public void saveAdMaterialPullSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdMaterialPullToBuffer(list);
    }

    // 物料拉取
    private void writeAdMaterialPullToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdMaterialPullStringBuffer) {
            mAdMaterialPullStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");

            // Material-pull records flush at 20 000 characters, the largest limit among the
            // buffers.
            if (mAdMaterialPullStringBuffer.length() > 20 * 1000) {
                writeAdMaterialPull();
            }
        }
    }

    private final String FILE_AD_MATERIAL_PULL_SUFFIX = "ad_material_pull_log.txt";
    public final String FILE_AD_MATERIAL_PULL = AD_FILES_PATH + "/" + FILE_AD_MATERIAL_PULL_SUFFIX;
    private final String FILE_AD_MATERIAL_PULL_TEMP = AD_FILES_PATH + "/ad_material_pull_log_temp.txt";
    private final String FILE_AD_MATERIAL_PULL_RETRY_PRE = "ad_material_pull_log_retry_";
    private final String FILE_AD_MATERIAL_PULL_RETRY = AD_FILES_PATH + "/" + FILE_AD_MATERIAL_PULL_RETRY_PRE;

    private void writeAdMaterialPull() {
        synchronized (mAdMaterialPullStringBuffer) {
            if (mAdMaterialPullStringBuffer.length() != 0) {
                String str = mAdMaterialPullStringBuffer.toString();
                mAdMaterialPullStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_MATERIAL_PULL_SUFFIX + minutesSuffix());
            }
        }
    }

    //广告真实展示
    private final StringBuffer mAdRealShowStringBuffer = new StringBuffer();

    /**
     * Real-show records follow the same path with a 5 000-character flush limit.
     */
    public void saveAdRealShowSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdRealShowToBuffer(list);
    }

    private void writeAdRealShowToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdRealShowStringBuffer) {
            mAdRealShowStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");

            if (mAdRealShowStringBuffer.length() > 5 * 1000) {
                writeAdRealShow();
            }
        }
    }

    private final String FILE_AD_REAL_SHOW_SUFFIX = "ad_real_show_log.txt";
    public final String FILE_AD_REAL_SHOW = AD_FILES_PATH + "/" + FILE_AD_REAL_SHOW_SUFFIX;
    private final String FILE_AD_REAL_SHOW_TEMP = AD_FILES_PATH + "/ad_real_show_log_temp.txt";
    private final String FILE_AD_REAL_SHOW_RETRY_PRE = "ad_real_show_log_retry_";
    private final String FILE_AD_REAL_SHOW_RETRY = AD_FILES_PATH + "/" + FILE_AD_REAL_SHOW_RETRY_PRE;

    /**
     * Stamps the current minute onto ad_real_show_log.txt exactly as the other flushes do.
     */
    private void writeAdRealShow() {
        synchronized (mAdRealShowStringBuffer) {
            if (mAdRealShowStringBuffer.length() != 0) {
                String str = mAdRealShowStringBuffer.toString();
                mAdRealShowStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_REAL_SHOW_SUFFIX + minutesSuffix());
            }
        }
    }

    //广告应点击
    private final StringBuffer mAdShouldClickStringBuffer = new StringBuffer();

    /**
     * Should-click records follow the same path; their retry files are posted to their own
     * endpoint with kind 10.
     */
    public void saveAdShouldClickSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdShouldClickToBuffer(list);
    }

    private void writeAdShouldClickToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdShouldClickStringBuffer) {
            mAdShouldClickStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");

            if (mAdShouldClickStringBuffer.length() > 5 * 1000) {
                writeAdShouldClick();
            }
        }
    }

    private final String FILE_AD_SHOULD_CLICK_SUFFIX = "ad_should_click_log.txt";
    public final String FILE_AD_SHOULD_CLICK = AD_FILES_PATH + "/" + FILE_AD_SHOULD_CLICK_SUFFIX;
    private final String FILE_AD_SHOULD_CLICK_TEMP = AD_FILES_PATH + "/ad_should_click_log_temp.txt";
    private final String FILE_AD_SHOULD_CLICK_RETRY_PRE = "ad_should_click_log_retry_";
    private final String FILE_AD_SHOULD_CLICK_RETRY = AD_FILES_PATH + "/" + FILE_AD_SHOULD_CLICK_RETRY_PRE;

    /**
     * Empties the should-click buffer into this minute's file while holding its lock.
     */
    private void writeAdShouldClick() {
        synchronized (mAdShouldClickStringBuffer) {
            if (mAdShouldClickStringBuffer.length() != 0) {
                String str = mAdShouldClickStringBuffer.toString();
                mAdShouldClickStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_SHOULD_CLICK_SUFFIX + minutesSuffix());
            }
        }
    }

    //广告展示
    private final StringBuffer mAdShowStringBuffer = new StringBuffer();

    /**
     * Show records; the stamped and retry names are matched after the real-show and should-click
     * checks.
     */
    public void saveAdShowSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdShowToBuffer(list);
    }

    private void writeAdShowToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdShowStringBuffer) {
            mAdShowStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            if (mAdShowStringBuffer.length() > 5 * 1000) {
                writeAdShow();
            }
        }
    }

    /**
     * ad_show_log.txt is not a substring of ad_real_show_log.txt, so the contains checks in
     * uploadAdData keep the two kinds apart.
     */
    private final String FILE_AD_SHOW_SUFFIX = "ad_show_log.txt";
    public final String FILE_AD_SHOW = AD_FILES_PATH + "/" + FILE_AD_SHOW_SUFFIX;
    private final String FILE_AD_SHOW_TEMP = AD_FILES_PATH + "/ad_show_log_temp.txt";
    private final String FILE_AD_SHOW_RETRY_PRE = "ad_show_log_retry_";
    private final String FILE_AD_SHOW_RETRY = AD_FILES_PATH + "/" + FILE_AD_SHOW_RETRY_PRE;

    private void writeAdShow() {
        synchronized (mAdShowStringBuffer) {
            if (mAdShowStringBuffer.length() != 0) {
                String str = mAdShowStringBuffer.toString();
                mAdShowStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_SHOW_SUFFIX + minutesSuffix());
            }
        }
    }

    //广告点击
    private final StringBuffer mAdClickBuffer = new StringBuffer();

    /**
     * Click records follow the same null, empty and first-element rules as every other save
     * method.
     */
    public void saveAdClickSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdClickToBuffer(list);
    }

    /**
     * Same lock, append and 5 000-character flush pattern, held on mAdClickBuffer.
     */
    private void writeAdClickToBuffer(List<BaseAdInfo> list) {
        synchronized (mAdClickBuffer) {
            mAdClickBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            if (mAdClickBuffer.length() > 5 * 1000) {
                writeAdClick();
            }
        }
    }

    private final String FILE_AD_CLICK_SUFFIX = "ad_click_log.txt";
    public final String FILE_AD_CLICK = AD_FILES_PATH + "/" + FILE_AD_CLICK_SUFFIX;
    private final String FILE_AD_CLICK_TEMP = AD_FILES_PATH + "/ad_click_log_temp.txt";
    private final String FILE_AD_CLICK_RETRY_PRE = "ad_click_log_retry_";
    private final String FILE_AD_CLICK_RETRY = AD_FILES_PATH + "/" + FILE_AD_CLICK_RETRY_PRE;

    private void writeAdClick() {
        synchronized (mAdClickBuffer) {
            if (mAdClickBuffer.length() != 0) {
                String str = mAdClickBuffer.toString();
                mAdClickBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_CLICK_SUFFIX + minutesSuffix());
            }
        }
    }

    //广告展示结束
    private final StringBuffer mAdDisplayEndStringBuffer = new StringBuffer();

    /**
     * Display-end records; their retry files are read back as AdInfo.
     */
    public void saveAdDisplayEndSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdDisplayEndToBuffer(list);
    }

    private void writeAdDisplayEndToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mAdDisplayEndStringBuffer) {
            mAdDisplayEndStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            if (mAdDisplayEndStringBuffer.length() > 5 * 1000) {
                writeAdDisplayEnd();
            }
        }
    }

    /**
     * Matched last among the stamped suffixes in uploadAdData.
     */
    private final String FILE_AD_DISPLAY_END_SUFFIX = "ad_display_end_log.txt";
    public final String FILE_AD_DISPLAY_END = AD_FILES_PATH + "/" + FILE_AD_DISPLAY_END_SUFFIX;
    private final String FILE_AD_DISPLAY_END_TEMP = AD_FILES_PATH + "/ad_display_end_log_temp.txt";
    private final String FILE_AD_DISPLAY_END_RETRY_PRE = "ad_display_end_log_retry_";
    private final String FILE_AD_DISPLAY_END_RETRY = AD_FILES_PATH + "/" + FILE_AD_DISPLAY_END_RETRY_PRE;

    private void writeAdDisplayEnd() {
        synchronized (mAdDisplayEndStringBuffer) {
            if (mAdDisplayEndStringBuffer.length() != 0) {
                String str = mAdDisplayEndStringBuffer.toString();
                mAdDisplayEndStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_DISPLAY_END_SUFFIX + minutesSuffix());
            }
        }
    }

    //处理老版本遗留的广告数据
    private final String FILE_OLD_VERSION_AD = AD_FILES_PATH + "/adlog.txt";
    /**
     * adlog.txt carries no minute stamp, so uploadAdData's loop skips it; it is staged by the
     * separate call after that loop instead.
     */
    private final String FILE_OLD_VERSION_TEMP_AD = AD_FILES_PATH + "/adlog_temp.txt";
    /**
     * Legacy retry files are posted to their own batch endpoint and parsed as AdInfo.
     */
    private final String FILE_OLD_VERSION_RETRY_PRE = "adlog_retry_";
    private final String FILE_OLD_VERSION_RETRY = AD_FILES_PATH + "/" + FILE_OLD_VERSION_RETRY_PRE;

    /**
     * Posts one batch. With no network connection it returns at once and the file stays. The retry
     * file is deleted from the success callback only; the error handler does nothing, so the file,
     * and the tid in its name, are sent again on the next uploadDataToServer pass.
     */
    private void upload(Context context, List<BaseAdInfo> list, String filePath, String tid, String strUrl, int isBatch) {
        if (!Util.Network.isConnected()) {
            return;
        }
        // tid becomes adBase.transId, which also goes into the query string, so a resent file
        // repeats the same transaction id.
        AdBase adBase = setBase(list, tid);
        String adBaseJson = Util.Gson.toJson(adBase);
        // The request carries the JSON of the whole AdBase, passed through
        // J.denByBK, as the "data" parameter.
        String dataJson = J.denByBK(context, adBaseJson);
        // The anonymous RequestBuilder sets the url and the data parameter in its instance
        // initializer before the POST is issued.
        CommonRequest.Create(new RequestBuilder<String>() {
                    {
                        url(strUrl + "?transId=" + adBase.transId + "&isBatch=" + isBatch);
                        addParam("data", dataJson);
                    }
                })
                .subscribe(response -> {
                    // An empty filePath leaves nothing to delete; uploadDataToServer always passes
                    // the retry file's path.
                    if (!TextUtils.isEmpty(filePath)) {
                        deleteFile(Util.getApp(), filePath);
                    }
                })
                .error(e -> {
                })
                .POST();
    }

    /**
     * Fills the shared identity fields from user and app configuration on each call; version and
     * appVersion both receive the app version name.
     */
    private AdBase setBase(List<BaseAdInfo> list, String tid) {
        AdBase adBase = new AdBase();
        adBase.userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
        adBase.appId = QCAppUtil.getAppName(Util.getApp());
        adBase.channelId = AppInfoConf.getChannelId();
        adBase.platId = 7;
        adBase.version = QCAppUtil.getAppVersionName(Util.getApp());
        adBase.appVersion = QCAppUtil.getAppVersionName(Util.getApp());
        adBase.srcChannelId = MultiData.DATA.get(AppInfoConf.class).getSrcChannelId();
        adBase.deviceId = AppInfoConf.getDeviceId();
        adBase.udid = MultiData.DATA.get(AppInfoConf.class).getUdid();
        adBase.insTs = QCAppUtil.getAppInstallTime(Util.getApp());
        adBase.ip = MultiData.DATA.get(AppInfoConf.class).getIp();
        adBase.transId = tid;
        adBase.list = list;
        return adBase;
    }

    /**
     * 上传广告数据
     */
    public void uploadAdData() {
        // A null listing skips the loop, but the legacy file is still staged below.
        String[] fileList = getFileList(Util.getApp(), AD_FILES_PATH);
        if(fileList != null){
            for (int i = 0; i < fileList.length; i++) {
                try {
                    // Minutes since the epoch, recomputed for each file. A file is staged only
                    // when its stamp is from an earlier minute; e.g. at minute 61,
                    // ad_click_log.txt60 is staged and ad_click_log.txt61 is left to keep growing.
                    long minutesTime = System.currentTimeMillis()/(1000*60);
                    String tempName = fileList[i];
                    if(tempName.contains(".txt")){
                        // Keeps what follows the last .txt; temp, retry and legacy names end in
                        // .txt, so they give an empty tail and are skipped.
                        tempName = tempName.substring(tempName.lastIndexOf(".txt")+4);
                        if(TextUtils.isEmpty(tempName)){
                            continue;
                        }
                        // A tail that is not a number throws NumberFormatException, caught below,
                        // and that file is skipped.
                        long fileNameTime = Long.parseLong(tempName);
                        if(fileNameTime <  minutesTime ){
                            // The first matching check wins; no suffix in this chain is a
                            // substring of another, so each stamped file maps to exactly one kind.
                            if(fileList[i].contains(FILE_AD_POOL_SUFFIX)){
                                uploadFileData(FILE_AD_POOL_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_POOL_RETRY);
                            }else if(fileList[i].contains(FILE_AD_NEED_SHOW_SUFFIX)){
                                uploadFileData(FILE_AD_NEED_SHOW_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_NEED_SHOW_RETRY);
                            }else if(fileList[i].contains(FILE_AD_MATERIAL_SUFFIX)){
                                uploadFileData(FILE_AD_MATERIAL_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_MATERIAL_RETRY);
                            }else if(fileList[i].contains(FILE_AD_MATERIAL_PULL_SUFFIX)){
                                uploadFileData(FILE_AD_MATERIAL_PULL_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_MATERIAL_PULL_RETRY);
                            }else if(fileList[i].contains(FILE_AD_REAL_SHOW_SUFFIX)){
                                uploadFileData(FILE_AD_REAL_SHOW_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_REAL_SHOW_RETRY);
                            }else if(fileList[i].contains(FILE_AD_SHOULD_CLICK_SUFFIX)){
                                uploadFileData(FILE_AD_SHOULD_CLICK_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_SHOULD_CLICK_RETRY);
                            }else if(fileList[i].contains(FILE_AD_SHOW_SUFFIX)){
                                uploadFileData(FILE_AD_SHOW_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_SHOW_RETRY);
                            }else if(fileList[i].contains(FILE_AD_CLICK_SUFFIX)){
                                uploadFileData(FILE_AD_CLICK_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_CLICK_RETRY);
                            }else if(fileList[i].contains(FILE_AD_DISPLAY_END_SUFFIX)){
                                uploadFileData(FILE_AD_DISPLAY_END_TEMP,AD_FILES_PATH + "/" + fileList[i],FILE_AD_DISPLAY_END_RETRY);
                            }
                        }
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
            }
        }
        // The legacy file is staged and split on every call.
        uploadFileData(FILE_OLD_VERSION_TEMP_AD,FILE_OLD_VERSION_AD,FILE_OLD_VERSION_RETRY);
        // Sends everything now present as retry files, including ones left behind by earlier
        // failed uploads.
        uploadDataToServer();
    }

    /**
     * Splits one source file into retry files. If the temp file is missing, the source is renamed
     * to it; if a temp file already exists, that one is split instead and the source waits for a
     * later pass. E.g. 2 500 lines become retry files of 1 000, 1 000 and 500 lines, each with a
     * fresh tid.
     */
    private void uploadFileData(String fileTemp,String file,String groupFile){
        File tempFile = Util.File.getFile(Util.getApp(), fileTemp);
        if (tempFile == null) {
            return;
        }
        if(!tempFile.exists()){
            File tempUsed = Util.File.getFile(Util.getApp(), file);
            if (tempUsed == null) {
                return;
            }
            if (!tempUsed.exists()) {
                return;
            }
            Util.File.renameFile(tempUsed,tempFile);
        }
        if (tempFile.exists()) {
            List<String> list = new ArrayList<>();
            List<String> result = Util.File.readFile(tempFile);
            for (String str: result) {
                list.add(str);
                if(list.size() >= SEND_MAX_LINE){
                    // getTid is called per chunk, so chunks of one source never share a
                    // transaction id.
                    saveRetryFile(Util.getApp(), groupFile, getTid(MultiData.DATA.get(UserInfoBean.class).getUserId()), list);
                    list.clear();
                }
            }
            if (list.size() > 0) {
                saveRetryFile(Util.getApp(), groupFile, getTid(MultiData.DATA.get(UserInfoBean.class).getUserId()), list);
                list.clear();
            }
            // Deleted only after every chunk is written; if this point is not reached, the temp
            // file stays and the next call splits it before taking any new source.
            deleteFile(Util.getApp(), fileTemp);
        }
    }

    /**
     * 执行上传
     */
    public void uploadDataToServer() {
        String[] fileList = getFileList(Util.getApp(), AD_FILES_PATH);
        if(fileList == null){
            return;
        }
        for (int i = 0; i < fileList.length; i++) {
            // These stay at their defaults for names matching no retry prefix, such as stamped
            // logs and temp files, and fileType 0 skips them.
            String tid = "";
            String strUrl= "";
            String filePath = "";
            int fileType = 0;
            if(fileList[i].contains(FILE_AD_POOL_RETRY_PRE)){
                // Assumes the name starts with the prefix: ad_pool_log_retry_X.txt yields tid X by
                // dropping the prefix length at the front and the four characters of .txt at the
                // end.
                tid = fileList[i].substring(FILE_AD_POOL_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/poolLogs/create";
                fileType = FileType.TYPE_AD_POOL;
            }else if(fileList[i].contains(FILE_AD_NEED_SHOW_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_NEED_SHOW_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/shouldShow/create";
                fileType = FileType.TYPE_NEED_SHOW;
            }else if(fileList[i].contains(FILE_AD_MATERIAL_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_MATERIAL_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/materialInfo/create";
                fileType = FileType.TYPE_MATERIAL;
            }else if(fileList[i].contains(FILE_AD_MATERIAL_PULL_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_MATERIAL_PULL_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/materialPull/create";
                fileType = FileType.TYPE_MATERIAL_PULL;
            }else if(fileList[i].contains(FILE_AD_REAL_SHOW_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_REAL_SHOW_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/realShow/create";
                fileType = FileType.TYPE_AD_REAL_SHOW;
            }else if(fileList[i].contains(FILE_AD_SHOULD_CLICK_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_SHOULD_CLICK_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/yyClick/create";
                fileType = FileType.TYPE_AD_SHOULD_CLICK;
            }else if(fileList[i].contains(FILE_AD_SHOW_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_SHOW_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/show/create";
                fileType = FileType.TYPE_AD_SHOW;
            }else if(fileList[i].contains(FILE_AD_CLICK_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_CLICK_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/click/create";
                fileType = FileType.TYPE_AD_CLICK;
            }else if(fileList[i].contains(FILE_AD_DISPLAY_END_RETRY_PRE)){
                tid = fileList[i].substring(FILE_AD_DISPLAY_END_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/app/notify/v3/closeVideo/create";
                fileType = FileType.TYPE_AD_DISPLAY_END;
            }else if(fileList[i].contains(FILE_OLD_VERSION_RETRY_PRE)){
                tid = fileList[i].substring(FILE_OLD_VERSION_RETRY_PRE.length(), fileList[i].length() - ".txt".length());
                strUrl = "https://stats.example/api/advertisement/createBatch";
                fileType = FileType.TYPE_AD_OLD_VERSION;
            }
            if(fileType != 0){
                filePath = AD_FILES_PATH + "/" + fileList[i];
                File file = Util.File.getFile(Util.getApp(), filePath);
                // A file with no line that parses gives an empty list, is not sent, and is left in
                // place.
                List<BaseAdInfo> list = readFileForAdInfo(file, fileType);
                if(list.size()>0){
                    // isBatch is 1 for every file sent from here.
                    upload(Util.getApp(), list, filePath, tid, strUrl,1);
                }
            }
        }
    }

    /**
     * 读取文本文件中的内容
     *
     * @param file 文件路径
     * @return 读取的内容
     */
    public static List<BaseAdInfo> readFileForAdInfo(File file, int fileType) {
        // Reads one JSON record per line and picks the bean class from fileType. Blank
        // lines and lines that do not parse are skipped. An unknown type yields an empty list.
        List<BaseAdInfo> list = new ArrayList<>();
        // If the file cannot be opened, the outer catch lets the method return an empty list;
        // closing the FileInputStream also ends the reader chain wrapped around it.
        try (InputStream instream = new FileInputStream(file)) {
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);

            String line;
            //分行读取
            while ((line = buffreader.readLine()) != null) {
                if ("".equals(line)) {
                    continue;
                }
                try {
                    // Pool records get their own bean class, and the remaining kinds are tested in
                    // the same order as the FileType codes.
                    if(fileType == FileType.TYPE_AD_POOL){
                        list.add(Util.Gson.fromJson(line, AdPoolInfo.class));
                    } else if (fileType == FileType.TYPE_NEED_SHOW) {
                        list.add(Util.Gson.fromJson(line, AdNeedShowInfo.class));
                    } else if (fileType == FileType.TYPE_MATERIAL) {
                        list.add(Util.Gson.fromJson(line, AdMaterialInfo.class));
                    } else if(fileType == FileType.TYPE_MATERIAL_PULL){
                        list.add(Util.Gson.fromJson(line, AdMaterialPullInfo.class));
                    } else if (fileType == FileType.TYPE_AD_SHOW
                            || fileType == FileType.TYPE_AD_CLICK
                            || fileType == FileType.TYPE_AD_DISPLAY_END
                            || fileType == FileType.TYPE_AD_REAL_SHOW
                            || fileType == FileType.TYPE_AD_SHOULD_CLICK
                            || fileType == FileType.TYPE_AD_OLD_VERSION) {
                        list.add(Util.Gson.fromJson(line, AdInfo.class));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    //将数据写入文件
    private void writeStrToFile(final String content, final String filePath) {
        // Empty content creates no file.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // On the main thread the disk write moves to the IO dispatcher and happens outside the
        // caller's buffer lock; on any other thread, including pauseSave's IO task, it writes
        // inline while that lock is still held.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            CoroutineLRZContext.Execute(Dispatcher.IO, new Runnable() {
                @Override
                public void run() {
                    File file = Util.File.getFile(Util.getApp(), filePath);
                    if (file != null) {
                        Util.File.write(file, content);
                    }
                }
            });
        } else {
            File file = Util.File.getFile(Util.getApp(), filePath);
            if (file != null) {
                Util.File.write(file, content);
            }
        }
    }

    //获取指定目录内的文件名
    public static String[] getFileList(Context context, String filepath) {
        File rootPath = Util.File.getFile(context, filepath);
        if (rootPath == null) {
            return new String[]{};
        }
        // File.list returns null when the path is not a readable directory, so callers check for
        // null as well as for an empty array.
        return rootPath.list();
    }

    // 保存重试文件
    private void saveRetryFile(Context context, String fileName, String tid, List<String> strList) {
        // The name is the group prefix path plus tid plus .txt, e.g. app/ad/ad_click_log_retry_
        // followed by the tid and .txt.
        File f = Util.File.getFile(context, fileName + tid + ".txt");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < strList.size(); i++) {
            // Each line gets a leading CRLF and the first one is cut off afterwards: [a, b]
            // becomes \r\na\r\nb and then a\r\nb, with no trailing separator.
            sb.append("\r\n").append(strList.get(i));
        }
        String str = sb.toString();
        // An empty list writes no file.
        if (strList.size() > 0) {
            str = str.substring("\r\n".length(), str.length());
            Util.File.write(f, str);
        }
    }

    //生成事务id：用户id + 时间戳 + 6位随机数
    private String getTid(String userId) {
        Random r = new Random();
        // nextInt(999999) gives 0 to 999998, % 900000 maps that to 0 to 899999, and + 100000 to
        // 100000 to 999999, so the number always has six digits; e.g. 950000 → 50000 → 150000.
        int num = r.nextInt(999999);
        num = num % 900000;
        num = num + 100000;
        // The tid is the userId, then the millisecond time, then the six digits, all joined as
        // text.
        return userId + System.currentTimeMillis() + num;
    }

    // 删除文件的 操作
    private void deleteFile(Context context, String path) {
        // A missing file is a no-op, and failures are printed and ignored.
        try {
            File file = Util.File.getFile(context, path);
            if (file == null) {
                return;
            }
            if (!file.exists()) {
                return;
            }
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Minutes since the epoch as decimal text, e.g. 3 600 000 ms gives 60; it stamps file names
     * and is compared against them in uploadAdData.
     */
    private String minutesSuffix(){
        long minutesTime = System.currentTimeMillis()/(1000*60);
        return String.valueOf(minutesTime);
    }

    //广告拉取缓存
    private final StringBuffer mPoolStringBuffer = new StringBuffer();

    /**
     * Pool records follow the same save path with a 5 000-character flush limit.
     */
    public void saveAdPoolSync(List<BaseAdInfo> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        writeAdPoolToBuffer(list);
    }

    private void writeAdPoolToBuffer(List<BaseAdInfo> list) {
        //同步执行
        synchronized (mPoolStringBuffer) {
            mPoolStringBuffer.append(Util.Gson.toJson(list.get(0))).append("\r\n");
            if (mPoolStringBuffer.length() > 5 * 1000) {
                writeAdPool();
            }
        }
    }

    /**
     * Tested first in uploadAdData, and its retry prefix is tested first in uploadDataToServer.
     */
    private final String FILE_AD_POOL_SUFFIX = "ad_pool_log.txt";
    public final String FILE_AD_POOL = AD_FILES_PATH + "/" + FILE_AD_POOL_SUFFIX;
    private final String FILE_AD_POOL_TEMP = AD_FILES_PATH + "/ad_pool_log_temp.txt";
    private final String FILE_AD_POOL_RETRY_PRE = "ad_pool_log_retry_";
    private final String FILE_AD_POOL_RETRY = AD_FILES_PATH + "/" + FILE_AD_POOL_RETRY_PRE;

    /**
     * pauseSave flushes this buffer last of the nine.
     */
    private void writeAdPool() {
        synchronized (mPoolStringBuffer) {
            if (mPoolStringBuffer.length() != 0) {
                String str = mPoolStringBuffer.toString();
                mPoolStringBuffer.setLength(0);
                this.writeStrToFile(str, AD_FILES_PATH + "/" + FILE_AD_POOL_SUFFIX + minutesSuffix());
            }
        }
    }
}
