package com.zenvorio.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lrz.multi.MultiData;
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

/** Job 19: the ad configs come signed from the server and are cached; the start's splash ad is recorded and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    @Test
    public void theConfigsAreFetchedAndCachedAndTheSplashRecordsAreUploaded() throws Exception {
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
        String sid = record.replaceAll("(?s).*\"sid\":\"([^\"]+)\".*", "$1");
        assertEquals(32, sid.length());
        // ... and uploaded once that minute is over, then the file goes.
        Host.waitFor("the show record on the server", () -> records("notify/v3/show/create").contains(sid), 150000);
        assertTrue(records("notify/v3/show/create").contains(sid));
        Host.waitFor("the sent file removed", () -> dir.list((d, name) -> name.startsWith("ad_show_log")).length == 0);
    }

    private static File showFile(File dir) {
        File[] files = dir.listFiles((d, name) -> name.startsWith("ad_show_log.txt"));
        return files == null || files.length == 0 ? null : files[0];
    }

    private static String records(String kind) {
        try {
            return Host.server("GET", "https://api.example/test/records?kind=" + kind);
        } catch (Exception e) {
            return "";
        }
    }
}
