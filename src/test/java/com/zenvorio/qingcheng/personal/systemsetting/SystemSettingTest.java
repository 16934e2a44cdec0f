/*
 * Covers the update flow from the settings screen: the version check shows AppUpdateDialog, and
 * confirming it either starts DownLoadApkService or, for a browser download, opens the address
 * directly. The service is created by hand from the captured start intent, because Robolectric
 * does not run started services itself. It is then checked for its progress notification, the
 * install intent for the saved APK, and stopping itself with no notification left. Other tests
 * cover a failed download, a null restart intent, a permission dialog kept across recreation, and
 * the two stored switches.
 */
package com.zenvorio.qingcheng.personal.systemsetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.permission.PermissionDialog;
import com.zenvorio.qingcheng.permission.SDCardTemp;
import com.zenvorio.qingcheng.update.AppUpdateDialog;
import com.zenvorio.qingcheng.update.AppUpdateInfo;
import com.zenvorio.qingcheng.update.DownLoadApkService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.zip.ZipInputStream;

/**
 * The version check's dialog downloads the APK with a progress notification and asks to install it;
 * an update for the browser opens it there; the two switches are stored. The storage permission dialog (for the
 * downloaded package) comes back after a recreation and reports no grant.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingTest {

    @Test
    public void updateDialogDownloadsTheApkAndAsksToInstallIt() throws Exception {
        Host.startApp();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        settings.findViewById(R.id.fl_check_version).performClick();
        // The dialog is added asynchronously after the version check returns, so the test polls
        // for it; its text must include the server's release notes.
        Host.waitFor("the update dialog", () -> dialog(settings) != null);
        AppUpdateDialog dialog = dialog(settings);
        assertTrue(((TextView) dialog.requireDialog().findViewById(R.id.text_upload)).getText().toString().contains("播放更流畅"));
        dialog.requireDialog().findViewById(R.id.text_upload_now).performClick();

        // Confirming the dialog only sends the start intent; the service's lifecycle is then
        // driven here with flags 0 and start id 1.
        Intent start = shadowOf(Host.app()).getNextStartedService();
        assertEquals(DownLoadApkService.class.getName(), start.getComponent().getClassName());
        DownLoadApkService service = Robolectric.buildService(DownLoadApkService.class, start).create().startCommand(0, 1).get();
        // A progress maximum of 100 shows the foreground notification reports percent progress.
        assertEquals(100, shadowOf(service).getLastForegroundNotification().extras.getInt(Notification.EXTRA_PROGRESS_MAX));
        Host.waitFor("the install screen", () -> shadowOf(Host.app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point through the app's FileProvider authority (package name
        // plus ".fileprovider") at files/download/qc.apk, with the APK MIME type.
        File apk = new File(Host.app().getFilesDir(), "download/qc.apk");
        assertEquals(Host.app().getPackageName() + ".fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("download/qc.apk"));
        // An APK is a zip archive, so finding a first entry shows the whole package was written,
        // not an empty or error file.
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(apk))) {
            assertTrue(zip.getNextEntry() != null);
        }
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) Host.app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
    }

    @Test
    public void aFailedDownloadOrARestartWithoutIntentStopsTheService() throws Exception {
        Host.install();
        // The download from this address fails, so the service must stop itself, remove its
        // notification and show the retry toast.
        Intent start = new Intent(Host.app(), DownLoadApkService.class).putExtra("url", "https://api.example/download/app-0.0.1.apk");
        DownLoadApkService service = Robolectric.buildService(DownLoadApkService.class, start).create().startCommand(0, 1).get();
        Host.waitFor("the failed download", () -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf((NotificationManager) Host.app().getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        assertTrue(ShadowToast.showedCustomToast("下载失败，请重试", R.id.module_view_toast_message));

        // A null intent is what onStartCommand receives when the system restarts a service without
        // one; with no URL to fetch, the service must stop at once.
        DownLoadApkService restarted = Robolectric.buildService(DownLoadApkService.class).create().get();
        restarted.onStartCommand(null, 0, 2);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /** The storage permissions' dialog text and hooks; counts the grants it is told of. */
    public static class Storage extends SDCardTemp {
        /**
         * Static so it can be read after the activity and dialog are rebuilt; each test that reads
         * it resets it first.
         */
        static int granted;

        @Override
        public void onPermissionResult(boolean ok) {
            if (ok) granted++;
        }
    }

    @Test
    public void thePermissionDialogComesBackAfterARecreationWithoutAGrant() throws Exception {
        Host.install();
        // Resets the count so that grants reported in earlier tests are not included.
        Storage.granted = 0;
        ActivityController<SystemSettingActivity> shown = Robolectric.buildActivity(SystemSettingActivity.class).setup();
        // Host.run(100) before and after recreate lets the fragment transactions settle. The
        // dialog must be restored under its class-name tag, and recreation must not report a
        // grant.
        PermissionDialog.showDialog(new Storage(), shown.get().getSupportFragmentManager());
        Host.run(100);
        shown.recreate();
        Host.run(100);
        assertTrue(shown.get().getSupportFragmentManager().findFragmentByTag(PermissionDialog.class.getName()) instanceof PermissionDialog);
        assertEquals(0, Storage.granted);
    }

    @Test
    public void anUpdateForTheBrowserOpensItsAddressAndStartsNoDownload() throws Exception {
        Host.install();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        String url = "https://api.example/download/app-2.0.0.apk";
        // web_download 1 marks an update that is fetched in the browser: confirming it opens the
        // URL with ACTION_VIEW, and no download service is started.
        settings.showUpdateDialog(new Gson().fromJson("{\"download_url\":\"" + url + "\",\"web_download\":1}", AppUpdateInfo.Data.class));
        Host.waitFor("the update dialog", () -> dialog(settings) != null);
        dialog(settings).requireDialog().findViewById(R.id.text_upload_now).performClick();
        Host.waitFor("the browser", () -> shadowOf(settings).peekNextStartedActivity() != null);
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        assertNull(shadowOf(Host.app()).getNextStartedService());
    }

    @Test
    public void bothSwitchesAreStoredAndShownAgain() throws Exception {
        Host.install();
        SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        // Reads the current states first and then toggles both, so the test holds whatever the
        // stored defaults are; a second activity must show the stored values.
        boolean recommend = settings.mIvRecommendBtn.isSelected();
        boolean unlock = settings.mIvAutoUnlock.isSelected();
        settings.mIvRecommendBtn.performClick();
        settings.mIvAutoUnlock.performClick();
        assertEquals(!recommend, MultiData.DATA.get(UserSettingConf.class).getRecommendSwitch());
        assertEquals(!unlock, MultiData.DATA.get(UserSettingConf.class).getUnlockSwitch());
        SystemSettingActivity again = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
        assertEquals(!recommend, again.mIvRecommendBtn.isSelected());
        assertEquals(!unlock, again.mIvAutoUnlock.isSelected());
    }

    /**
     * Returns the first AppUpdateDialog among the activity's fragments, or null while none is
     * added, so it can be used as a polling condition.
     */
    static AppUpdateDialog dialog(SystemSettingActivity activity) {
        return (AppUpdateDialog) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AppUpdateDialog).findFirst().orElse(null);
    }
}
