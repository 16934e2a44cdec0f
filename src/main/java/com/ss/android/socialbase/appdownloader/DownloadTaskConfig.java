/*
 * Holds the settings for one download task: a context and a URL are given to the constructor, and
 * every other option starts from its field initializer. Most setters assign one field and return
 * the same instance, so a caller can chain them before passing the object on, and the getters read
 * those values back. The complete-handler list is the only state whose change goes through a lock,
 * and only inside addCompleteHandler. A getter returns whatever is currently in its field, so
 * reading after setting shows the last value written.
 */
package com.ss.android.socialbase.appdownloader;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ss.android.socialbase.appdownloader.config.ExtraConfig;
import com.ss.android.socialbase.downloader.constants.EnqueueType;
import com.ss.android.socialbase.downloader.constants.ExecutorGroup;
import com.ss.android.socialbase.downloader.depend.IDownloadCompleteHandler;
import com.ss.android.socialbase.downloader.depend.IDownloadDepend;
import com.ss.android.socialbase.downloader.depend.IDownloadFileUriProvider;
import com.ss.android.socialbase.downloader.depend.IDownloadListener;
import com.ss.android.socialbase.downloader.depend.IDownloadMonitorDepend;
import com.ss.android.socialbase.downloader.depend.INotificationClickCallback;
import com.ss.android.socialbase.downloader.downloader.IChunkAdjustCalculator;
import com.ss.android.socialbase.downloader.downloader.IChunkCntCalculator;
import com.ss.android.socialbase.downloader.downloader.IRetryDelayTimeCalculator;
import com.ss.android.socialbase.downloader.model.HttpHeader;
import com.ss.android.socialbase.downloader.notification.AbsNotificationItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 下载任务配置，链式调用
 */
public class DownloadTaskConfig {
    /**
     * Holds the application context taken from the constructor's argument, so this field never
     * keeps the caller's Activity or Service context alive.
     */
    private Context appContext;
    private String url;
    private String downloadDir;
    private String userAgent;
    /**
     * Null until setHeaders is called; callers reading getHeaders must allow for a missing list.
     */
    private List<HttpHeader> headers;
    /**
     * Starts true, so a task counts as auto-download unless setAutoDownload(false) is called.
     */
    private boolean autoDownload = true;
    /**
     * Independent of notificationVisible: each flag has its own setter and getter, and setting one
     * leaves the other unchanged.
     */
    private boolean showNotification = false;
    private boolean multiThreadEnabled = true;
    /**
     * Starts false; only setForceNewTask changes it.
     */
    private boolean forceNewTask = false;
    private IDownloadListener downloadListener;
    private IDownloadListener secondaryListener;
    private String fileName;
    /**
     * Defaults to the standard MIME type for Android APK packages, so a task for any other kind of
     * file needs setMimeType.
     */
    private String mimeType = "application/vnd.android.package-archive";
    /**
     * Starts false, the boolean default, until setOverwriteExisting(true) is called.
     */
    private boolean overwriteExisting;
    private boolean verifyEnabled;
    private boolean pauseOnBackground;
    /**
     * Starts at 0; written through setRetryCount, which returns void instead of this.
     */
    private int retryCount;
    private String cookie;
    private String description;
    /**
     * Starts at 0, the long default; setExpectedSize stores any value, including negatives,
     * without a check.
     */
    private long expectedSize;
    /**
     * Defaults to 5; setMaxThreads replaces it with any int, including zero or a negative number,
     * without validation.
     */
    private int maxThreads = 5;
    private int chunkRetryLimit;
    private int chunkCount;
    private boolean headRequest;
    /** 保存的文件名 */
    private String savedFileName;
    /** 是否启用分片下载 */
    private boolean chunkedEnabledDefault = true;
    /** 是否强制重下 */
    private boolean forceRedownload;
    /** 重试时延计算器 */
    private IRetryDelayTimeCalculator retryDelayCalculator;
    /** 网络缓冲大小 */
    private int bufferSize = 150;
    /** 下载优先级 */
    private int priority;
    /** 是否启用断点下载 */
    private boolean resumeEnabled;
    /** 是否仅在 WiFi 下下载 */
    private boolean wifiOnly;
    /** 是否允许使用磁盘缓存 */
    private boolean allowDiskCache = true;
    /** 是否显示通知 */
    private boolean notificationVisible;
    /** 入队类型 */
    private EnqueueType enqueueType = EnqueueType.ENQUEUE_NONE;
    /** 是否允许计费网络 */
    private boolean allowMeteredNetwork;
    /** 自定义通知 */
    private AbsNotificationItem notificationItem;
    /** 通知标题 */
    private String notificationTitle;
    /** 监控依赖 */
    private IDownloadMonitorDepend monitorDepend;
    /** 下载依赖 */
    private IDownloadDepend downloadDepend;
    /** 扩展配置 */
    private ExtraConfig extraConfig;
    /** 文件 Uri 提供器 */
    private IDownloadFileUriProvider fileUriProvider;
    /** 通知点击回调 */
    private INotificationClickCallback notificationClickCallback;
    /** 完成处理器列表 */
    private List<IDownloadCompleteHandler> completeHandlers = new ArrayList<>();
    /** 是否静默 */
    private boolean silent;
    /** 执行器组 */
    private int executorGroup;
    /** 超时 */
    private long timeoutMillis;
    /** 是否校验文件哈希 */
    private boolean verifyFileHash = true;
    /** 扩展 Json */
    private JSONObject extraJson;

    /** 自定义名称 */
    private String customName;

    /** 来源标识 */
    private String sourceTag;

    /** 分片数计算器 */
    private IChunkCntCalculator chunkCntCalculator;
    /** 分片自适应计算器 */
    private IChunkAdjustCalculator chunkAdjustCalculator;
    /** 分片范围 */
    private int[] ranges;
    /** 备用 URL 列表 */
    private List<String> backupUrls;
    /** 磁盘空间处理器 */
    private com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceHandler diskSpaceHandler;

    public DownloadTaskConfig(@NonNull Context context, @NonNull String url) {
        this.appContext = context.getApplicationContext();
        this.url = url;
    }

    /**
     * Returns the activity field declared at the end of the class; it stays null unless something
     * assigns it.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * Returns the application context derived in the constructor, not the context object the
     * caller passed in.
     */
    public Context getContext() {
        return appContext;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadDir() {
        return downloadDir;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Returns the same list object that was given to setHeaders, so changes the caller makes to
     * that list afterwards show through here.
     */
    public List<HttpHeader> getHeaders() {
        return headers;
    }

    public boolean isAutoDownload() {
        return autoDownload;
    }

    public boolean isShowNotification() {
        return showNotification;
    }

    public boolean isMultiThreadEnabled() {
        return multiThreadEnabled;
    }

    public boolean isForceNewTask() {
        return forceNewTask;
    }

    public IDownloadListener getDownloadListener() {
        return downloadListener;
    }

    public IDownloadListener getSecondaryListener() {
        return secondaryListener;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public boolean isOverwriteExisting() {
        return overwriteExisting;
    }

    public AbsNotificationItem getNotificationItem() {
        return notificationItem;
    }

    public IChunkCntCalculator getChunkCntCalculator() {
        return chunkCntCalculator;
    }

    public IChunkAdjustCalculator getChunkAdjustCalculator() {
        return chunkAdjustCalculator;
    }

    public boolean isVerifyEnabled() {
        return verifyEnabled;
    }

    public boolean isPauseOnBackground() {
        return pauseOnBackground;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Unlike the chain setters, this returns void, so it cannot appear in the middle of a call
     * chain.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getCookie() {
        return cookie;
    }

    public String getDescription() {
        return description;
    }

    public long getExpectedSize() {
        return expectedSize;
    }

    public int getMaxThreads() {
        return maxThreads;
    }

    public int getChunkRetryLimit() {
        return chunkRetryLimit;
    }

    public boolean isHeadRequest() {
        return headRequest;
    }

    public String getSavedFileName() {
        return savedFileName;
    }

    /**
     * Reads chunkedEnabledDefault, which starts true and changes only through setChunkedEnabled.
     */
    public boolean isChunkedEnabled() {
        return chunkedEnabledDefault;
    }

    public boolean isForceRedownload() {
        return forceRedownload;
    }

    public IRetryDelayTimeCalculator getRetryDelayCalculator() {
        return retryDelayCalculator;
    }

    public int getBufferSize() {
        return bufferSize;
    }

    public int getPriority() {
        return priority;
    }

    /**
     * Starts false, while isBreakpointEnabled starts true; the two are separate fields with
     * separate setters.
     */
    public boolean isResumeEnabled() {
        return resumeEnabled;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public boolean isAllowDiskCache() {
        return allowDiskCache;
    }

    public boolean isNotificationVisible() {
        return notificationVisible;
    }

    public EnqueueType getEnqueueType() {
        return enqueueType;
    }

    public boolean isAllowMeteredNetwork() {
        return allowMeteredNetwork;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public IDownloadMonitorDepend getMonitorDepend() {
        return monitorDepend;
    }

    public IDownloadDepend getDownloadDepend() {
        return downloadDepend;
    }

    public ExtraConfig getExtraConfig() {
        return extraConfig;
    }

    public IDownloadFileUriProvider getFileUriProvider() {
        return fileUriProvider;
    }

    public INotificationClickCallback getNotificationClickCallback() {
        return notificationClickCallback;
    }

    /**
     * Returns the live list, not a copy. The lock in addCompleteHandler covers only additions made
     * through that method, not reads or changes made through this reference.
     */
    public List<IDownloadCompleteHandler> getCompleteHandlers() {
        return completeHandlers;
    }

    public boolean isSilent() {
        return silent;
    }

    public int getExecutorGroup() {
        return executorGroup;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    public boolean isVerifyFileHash() {
        return verifyFileHash;
    }

    public String getCustomName() {
        return customName;
    }

    public int[] getRanges() {
        return ranges;
    }

    /**
     * Reads a field declared below the setters; it starts false until setEnableHttpCache(true).
     */
    public boolean isEnableHttpCache() {
        return enableHttpCache;
    }

    /**
     * Starts true, so this reports true unless setBreakpointEnabled(false) has been called.
     */
    public boolean isBreakpointEnabled() {
        return breakpointEnabled;
    }

    // ========== Chain setters ==========

    public DownloadTaskConfig setDownloadDir(String downloadDir) {
        // Each chain setter assigns one field and returns this, so
        // setDownloadDir(d).setFileName(f) configures one instance. A later call to the same
        // setter overwrites the earlier value.
        this.downloadDir = downloadDir;
        return this;
    }

    public DownloadTaskConfig setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
        return this;
    }

    public DownloadTaskConfig setUserAgent(@NonNull String userAgent) {
        this.userAgent = userAgent;
        return this;
    }

    public DownloadTaskConfig setHeaders(List<HttpHeader> headers) {
        // Stores the caller's list reference as given; passing null clears any headers set
        // earlier.
        this.headers = headers;
        return this;
    }

    public DownloadTaskConfig setAutoDownload(boolean autoDownload) {
        this.autoDownload = autoDownload;
        return this;
    }

    public DownloadTaskConfig setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadTaskConfig setForceNewTask(boolean forceNewTask) {
        this.forceNewTask = forceNewTask;
        return this;
    }

    public DownloadTaskConfig setDownloadListener(IDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadTaskConfig setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public DownloadTaskConfig setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public DownloadTaskConfig setOverwriteExisting(boolean overwriteExisting) {
        this.overwriteExisting = overwriteExisting;
        return this;
    }

    public DownloadTaskConfig setVerifyEnabled(boolean verifyEnabled) {
        this.verifyEnabled = verifyEnabled;
        return this;
    }

    public DownloadTaskConfig setPauseOnBackground(boolean pauseOnBackground) {
        this.pauseOnBackground = pauseOnBackground;
        return this;
    }

    public DownloadTaskConfig setCookie(String cookie) {
        this.cookie = cookie;
        return this;
    }

    public DownloadTaskConfig setDescription(String description) {
        this.description = description;
        return this;
    }

    public DownloadTaskConfig setExpectedSize(long expectedSize) {
        this.expectedSize = expectedSize;
        return this;
    }

    public DownloadTaskConfig setMaxThreads(int maxThreads) {
        // No range check: setMaxThreads(0) stores 0, and getMaxThreads then returns 0.
        this.maxThreads = maxThreads;
        return this;
    }

    public DownloadTaskConfig setChunkRetryLimit(int chunkRetryLimit) {
        this.chunkRetryLimit = chunkRetryLimit;
        return this;
    }

    public DownloadTaskConfig setHeadRequest(boolean headRequest) {
        this.headRequest = headRequest;
        return this;
    }

    public DownloadTaskConfig setSavedFileName(String savedFileName) {
        this.savedFileName = savedFileName;
        return this;
    }

    public DownloadTaskConfig setNotificationVisible(boolean notificationVisible) {
        this.notificationVisible = notificationVisible;
        return this;
    }

    public DownloadTaskConfig setChunkedEnabled(boolean chunkedEnabled) {
        // The public name drops "Default"; this writes the same chunkedEnabledDefault field that
        // isChunkedEnabled reads.
        this.chunkedEnabledDefault = chunkedEnabled;
        return this;
    }

    public DownloadTaskConfig setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadTaskConfig setResumeEnabled(boolean resumeEnabled) {
        this.resumeEnabled = resumeEnabled;
        return this;
    }

    public DownloadTaskConfig setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    public DownloadTaskConfig setBufferSize(int bufferSize) {
        // Overwrites the default of 150 with any int, without a range check.
        this.bufferSize = bufferSize;
        return this;
    }

    public DownloadTaskConfig setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public DownloadTaskConfig setAllowDiskCache(boolean allowDiskCache) {
        this.allowDiskCache = allowDiskCache;
        return this;
    }

    public DownloadTaskConfig setEnqueueType(EnqueueType enqueueType) {
        // Passing null replaces the ENQUEUE_NONE default with null, and getEnqueueType then
        // returns null.
        this.enqueueType = enqueueType;
        return this;
    }

    public DownloadTaskConfig setAllowMeteredNetwork(boolean allowMeteredNetwork) {
        this.allowMeteredNetwork = allowMeteredNetwork;
        return this;
    }

    public DownloadTaskConfig setFileUriProvider(IDownloadFileUriProvider fileUriProvider) {
        this.fileUriProvider = fileUriProvider;
        return this;
    }

    public DownloadTaskConfig setCustomName(String customName) {
        this.customName = customName;
        return this;
    }

    public DownloadTaskConfig setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
        return this;
    }

    public String getSourceTag() {
        return sourceTag;
    }

    public DownloadTaskConfig setExecutorGroup(@ExecutorGroup int executorGroup) {
        // The @ExecutorGroup annotation only marks the intended constants; the int is stored as
        // given, and the field starts at 0.
        this.executorGroup = executorGroup;
        return this;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public DownloadTaskConfig setBackupUrls(List<String> backupUrls) {
        // Keeps the caller's list reference, so later edits to that list show through
        // getBackupUrls.
        this.backupUrls = backupUrls;
        return this;
    }

    public com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceHandler getDiskSpaceHandler() {
        return diskSpaceHandler;
    }

    public DownloadTaskConfig setDiskSpaceHandler(com.ss.android.socialbase.downloader.depend.IDownloadDiskSpaceHandler diskSpaceHandler) {
        // Stored as given; a null argument clears any handler set earlier.
        this.diskSpaceHandler = diskSpaceHandler;
        return this;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public DownloadTaskConfig setExtraJson(JSONObject extraJson) {
        // Keeps the caller's JSONObject reference rather than a copy made here.
        this.extraJson = extraJson;
        return this;
    }

    /**
     * Locks on the list itself, so concurrent calls to this method add to it one at a time. A null
     * handler is ignored. A duplicate, judged by equals through contains, is also ignored: adding
     * handler h twice leaves one entry.
     */
    public DownloadTaskConfig addCompleteHandler(IDownloadCompleteHandler handler) {
        synchronized (completeHandlers) {
            // The contains check and the add sit in the same synchronized block; without that, two
            // threads could both miss h and add it twice.
            if (handler != null && !completeHandlers.contains(handler)) {
                completeHandlers.add(handler);
            }
        }
        // Returns this even when nothing was added, so a chain keeps going after a null or
        // duplicate handler.
        return this;
    }

    /**
     * 启用/禁用 HTTP 缓存
     */
    public DownloadTaskConfig setEnableHttpCache(boolean enableHttpCache) {
        // Writes enableHttpCache, a field declared near the end of the class; methods can use it
        // even though it is declared after them.
        this.enableHttpCache = enableHttpCache;
        return this;
    }

    /**
     * 启用/禁用断点续传
     */
    public DownloadTaskConfig setBreakpointEnabled(boolean breakpointEnabled) {
        // Writes breakpointEnabled; because it starts true, calling this with false is the only
        // way to turn it off.
        this.breakpointEnabled = breakpointEnabled;
        return this;
    }

    /**
     * Starts false; it is read by isEnableHttpCache and written by setEnableHttpCache.
     */
    private boolean enableHttpCache;
    /**
     * Its true initializer runs when the object is constructed, before the constructor body, so
     * the value is in place before any call to isBreakpointEnabled.
     */
    private boolean breakpointEnabled = true;
    /** 关联的 Activity */
    private Activity activity;
}
