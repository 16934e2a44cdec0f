/*
 * Foreground service that downloads the new APK and hands it to the system installer. start
 * launches it, and onStartCommand first posts the progress notification through startForeground,
 * then enqueues the download. The listener registered in onCreate drives the notification from
 * progress events; on success or error it removes the notification and stops the service. The
 * builder, manager and current notification are fields shared between the setup path and the
 * listener callbacks.
 */
package com.zenvorio.qingcheng.update;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.download.DownloadListener;
import com.zenvorio.common.download.DownloadManager;
import com.zenvorio.common.download.ITask;
import com.zenvorio.qingcheng.R;

import java.io.File;

/**
 * 下载APK服务
 */
public class DownLoadApkService extends Service {
    /**
     * One id is used for the foreground notification and for every later progress update and
     * cancel, so they all replace the same entry.
     */
    private int NOTIFICATION_ID = 16;
    private NotificationManager manager;
    private NotificationCompat.Builder notifyBuilder;
    private Notification notification;
    private DownloadListener listener = new DownloadListener() {
        @Override
        public void onProgress(ITask download) {
            // The progress value goes straight into a bar whose maximum is 100.
            int progress = download.getDownload().getProgress();
            updateNotifyProgress(progress);
        }

        @Override
        public void onError(ITask download, String error) {
            cancelNotify();
            ToastUtil.show("下载失败，请重试");
            stopSelf();
        }

        @Override
        public void onSuccess(ITask download) {
            super.onSuccess(download);
            // On success the notification is cleared, the downloaded file path goes to installAPK,
            // and the service stops itself. The error path takes the same exit without installing.
            cancelNotify();
            String path = download.getDownload().getAbsolutePath();
            installAPK(path);
            stopSelf();
        }
    };

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, DownLoadApkService.class);
        intent.putExtra("url", url);
        // From Android O a background app must use startForegroundService, which obliges the
        // service to call startForeground soon afterwards; showNotification does that on every
        // start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered for the whole service life and removed in onDestroy, so callbacks stop once
        // the service is gone.
        DownloadManager.getInstance().registerListener(listener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DownloadManager.getInstance().unRegisterListener(listener);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification goes up first for two reasons. A service started with
        // startForegroundService must reach startForeground promptly, and this call sets manager,
        // which cancelNotify needs when the url turns out empty.
        showNotification();
        // A sticky restart brings no intent: with no url the service closes again.
        String url = intent == null ? null : intent.getStringExtra("url");
        startDownload(url);
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            cancelNotify();
            stopSelf();
            return;
        }
        // The file is always saved as qc.apk, and the task's int id is passed on to the listener.
        ITask download = DownloadManager.getInstance().url(url).fileName("qc.apk").enqueue();
        listener.setIntId(download.getDownload().getIntID());
    }

    private void showNotification() {
        // Channel id "update" matches the channel that setChannel creates, which must exist before
        // the notification is shown on Android O and later.
        notifyBuilder = new NotificationCompat.Builder(Util.getApp(), "update");
        manager = (NotificationManager) Util.getApp().getSystemService(NOTIFICATION_SERVICE);
        notifyBuilder.setSmallIcon(R.mipmap.ic_launcher)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                //设置该通知优先级
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(false)
                .setContentTitle("版本升级")
                .setContentText("新版本")
                .setProgress(100, 0, false);
        setChannel();
        notification = notifyBuilder.build();
        startForeground(NOTIFICATION_ID, notification);
    }

    private void setChannel() {
        // Channels exist only from Android O; earlier versions ignore the channel id given to the
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel("update", "升级通知", NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
        }
    }

    private void installAPK(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from a service rather than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File file = new File(path);
            // 需要在清单文件中配置对应的 FileProvider
            Uri apkUri = FileProvider.getUriForFile(this, Util.getApp().getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(path)),
                    "application/vnd.android.package-archive");
        }
        startActivity(intent);
    }

    @SuppressLint("StringFormatInvalid")
    private void updateNotifyProgress(int progress) {
        if (notifyBuilder != null) {
            // For progress 42 the bar shows 42 of 100 and the text reads "新版本下载: 42%". The null
            // check skips updates that arrive before showNotification has built the builder.
            notifyBuilder.setProgress(100, progress, false)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle("版本升级")
                    .setContentText("新版本下载: " + progress + "%");
            setChannel();
            notification = notifyBuilder.build();
            manager.notify(NOTIFICATION_ID, notification);
        }
    }

    private void cancelNotify() {
        // Relies on manager having been set by showNotification.
        manager.cancel(NOTIFICATION_ID);
    }
}
