/*
 * Starts the app with the player reporter replaced by a recorder, then polls the BI server's
 * record endpoint for the login, read and read-complete reports of the current user, and checks
 * that the player reported a start and a loop without any error.
 */
package com.zenvorio.qingcheng.bi;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.player.core.PlayData;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.report.IPlayerReporter;
import com.zenvorio.report.PlayerReportManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start's login report and the feed's play and loop reports reach the BI server; the player's
 * events reach PlayerReportManager's reporter.
 */
@RunWith(RobolectricTestRunner.class)
public class BiTest {

    @Test
    public void loginPlayAndLoopOfTheFeedArePostedAndThePlayerReportsItsEvents() throws Exception {
        List<String> events = new CopyOnWriteArrayList<>();
        PlayerReportManager.setReporter(() -> (IPlayerReporter) Proxy.newProxyInstance(IPlayerReporter.class.getClassLoader(),
                new Class[]{IPlayerReporter.class}, (proxy, method, args) -> {
                    // Every reporter method's first argument is taken to be the PlayData, so
                    // entries read as method name then video id.
                    events.add(method.getName() + " " + ((PlayData) args[0]).videoID);
                    return null;
                }));
        Host.startApp();
        // The user id as a JSON field, matched as a substring of each record listing.
        String me = "\"userId\":\"" + MultiData.DATA.get(UserInfoBean.class).getUserId() + "\"";
        Host.waitFor("the login report", () -> records("bi/login").contains(me)
                && !MultiData.DATA.get(AppInfoConf.class).getUdid().isEmpty());
        Host.waitFor("the read report", () -> records("bi/read").contains(me));
        Host.waitFor("the player's start", () -> events.stream().anyMatch(e -> e.startsWith("onStart ")));
        // Moves the main looper's clock six seconds so the first video can play to its end and
        // loop.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Host.waitFor("the loop report", () -> records("bi/readComplete").contains(me));
        assertTrue(events.stream().anyMatch(e -> e.startsWith("onLoopComplete ")));
        assertFalse(events.stream().anyMatch(e -> e.startsWith("onError ")));
    }

    /**
     * Wraps the checked exception so the call can sit inside a BooleanSupplier.
     */
    private static String records(String kind) {
        try {
            return Host.server("GET", "https://bi.example/test/records?kind=" + kind);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
