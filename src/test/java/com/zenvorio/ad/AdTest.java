/*
 * Robolectric tests against the app as a whole, driven through Host: after a full start the cached
 * ad configs and the splash show record are checked on disk and then on the test server, a
 * hand-written old log is uploaded directly, and a parcel round trip is checked on library
 * classes. Server state is read through records, which asks the test server for records of one
 * kind.
 */
package com.zenvorio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import android.os.Parcelable;

import com.lrz.multi.MultiData;
import com.ss.android.download.api.clean.by;
import com.ss.android.download.api.clean.e;
import com.ss.android.download.api.clean.yw;
import com.zenvorio.ad.bi.AdStorageManager;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AdConf;
import com.zenvorio.qingcheng.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The ad configs come signed from the server and are cached; the start's splash ad is recorded and uploaded, as is
 * an ad log left by an older version. The ByteDance download library's clean items travel in a Parcel whole.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void theConfigsAreFetchedAndCachedAndTheSplashRecordsAreUploaded() throws Exception {
        // Starts the app through its launch path; the config checks below read what that start
        // cached.
        Host.startApp();
        // The server answers only a signed request with a site's config.
        assertEquals(5901, Util.Gson.fromJson(MultiData.DATA.get(AdConf.class).getReward(), AdConfig.class).getData().siteCfgId);
        assertEquals(1001, Util.Gson.fromJson(MultiData.DATA.get(AdConf.class).getSplash(), AdConfig.class).getData().siteCfgId);
        assertEquals(5901, AdInit.REWARD.siteCfgId);

        // The splash shown at the start is written to the show file of its minute ...
        File dir = new File(Host.app().getFilesDir(), "app/ad");
        Host.waitFor("the show record on disk", () -> showFile(dir) != null, 60000);
        File show = showFile(dir);
        String record = new String(Files.readAllBytes(show.toPath()), StandardCharsets.UTF_8);
        // (?s) lets the dots cross line breaks and the whole text is replaced by the group; the
        // leading .* is greedy, so the value of the last sid key is kept, and a record without sid
        // stays whole and fails the length check.
        String sid = record.replaceAll("(?s).*\"sid\":\"([^\"]+)\".*", "$1");
        assertEquals(32, sid.length());
        // ... and uploaded once that minute is over, then the file goes.
        Host.waitFor("the show record on the server", () -> records("notify/v3/show/create").contains(sid), 150000);
        assertTrue(records("notify/v3/show/create").contains(sid));
        Host.waitFor("the sent file removed", () -> dir.list((d, name) -> name.startsWith("ad_show_log")).length == 0);
    }

    @Test
    public void aLegacyAdLogIsUploadedAndThenRemoved() throws Exception {
        Host.install();
        File dir = new File(Host.app().getFilesDir(), "app/ad");
        dir.mkdirs();
        // A nanoTime suffix keeps this sid from matching a record left on the server by an earlier
        // run.
        String sid = "legacy-" + System.nanoTime();
        // One line in the old format, ended with CRLF.
        Files.write(new File(dir, "adlog.txt").toPath(), ("{\"cp\":\"toutiao\",\"sid\":\"" + sid + "\"}\r\n").getBytes(StandardCharsets.UTF_8));
        // The upload is started directly, without a full app start.
        AdStorageManager.getInstance().uploadAdData();
        Host.waitFor("the legacy record on the server", () -> records("api/advertisement/createBatch").contains(sid));
        Host.waitFor("the sent file removed", () -> dir.list((d, name) -> name.startsWith("adlog")).length == 0);
    }

    @Test
    public void cleanItemsKeepTheirInheritedFieldsThroughAParcel() {
        by file = new by();
        file.n = "/sdcard/a.apk";
        file.qv = 42;
        // The values set here, including those the class inherits, are compared after a write and
        // a read.
        file.e = true;
        by fileBack = by.CREATOR.createFromParcel(parcelled(file));
        assertEquals("/sdcard/a.apk", fileBack.n);
        assertEquals(42, fileBack.qv);
        assertTrue(fileBack.e);
        assertEquals("clean_file", fileBack.nf());

        // A second class, with a nested list, checked the same way.
        e cache = new e();
        cache.n = "/data/cache";
        yw item = new yw();
        item.n = "/data/cache/x";
        cache.nf.add(item);
        e cacheBack = e.CREATOR.createFromParcel(parcelled(cache));
        assertEquals("/data/cache", cacheBack.n);
        assertEquals(1, cacheBack.nf.size());
        assertEquals("/data/cache/x", cacheBack.nf.get(0).n);
    }

    private static Parcel parcelled(Parcelable item) {
        Parcel parcel = Parcel.obtain();
        item.writeToParcel(parcel, 0);
        // Reading starts where writing ended unless the position is rewound, so without this
        // createFromParcel would see no data.
        parcel.setDataPosition(0);
        return parcel;
    }

    private static File showFile(File dir) {
        // startsWith also matches names with a suffix after .txt; the first file the listing
        // returns is used, and null means none yet.
        File[] files = dir.listFiles((d, name) -> name.startsWith("ad_show_log.txt"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String records(String kind) {
        try {
            return Host.server("GET", "https://api.example/test/records?kind=" + kind);
        } catch (Exception e) {
            // A failed request reads as no records, so waitFor keeps polling instead of the test
            // failing at once.
            return "";
        }
    }
}
