/*
 * Robolectric tests that build AdManager from hand-written config JSON and check which pooled ad
 * is shown and which are dropped. The first runs real requests on a SplashActivity's container and
 * reads each shown source through findLastAd; the second fills the site's pool by hand with
 * responses of fixed price and records which of them are destroyed.
 */
package com.zenvorio.ad.base;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;

/** The ad pool's rules, on the splash site with one source of each SDK (every stand-in ad bids 100). */
@RunWith(RobolectricTestRunner.class)
public class AdPoolTest {

    private static String source(String cp, String appKey, String placeId, int priority, int ecpmLevel) {
        // Fields are joined without escaping, so arguments must not contain quotes; siteId is
        // always 1, which is the key findLastAd is asked for.
        return "{\"cp\":\"" + cp + "\",\"appKey\":\"" + appKey + "\",\"placeId\":\"" + placeId + "\",\"siteId\":1,\"type\":1,"
                + "\"style\":\"splash\",\"isMultiLevel\":1,\"priority\":" + priority + ",\"ecpmLevel\":" + ecpmLevel + "}";
    }

    @Test
    public void theBestPricedPooledAdIsShownFirstAndABidUnderItsFloorNever() throws Exception {
        Host.install();
        // The activity supplies the context and the ad container only; the config is passed to
        // AdManager directly.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Tier 0 bids: ByteDance (floor 500, so thrown away) and Kuaishou (floor 50, pooled at 100);
        // tier 1 fixed prices: GDT 200, Baidu 300. The pool shows once it holds 2.
        AdConfig.Data config = Util.Gson.fromJson("{\"siteCfgId\":1001,\"poolConfig\":{\"cap\":6,\"lowerCap\":2},\"adContentList\":["
                + source("toutiao", "5100001", "887100001", 0, 500) + "," + source("kuaishou", "600003", "6000003", 1, 50) + ","
                + source("guangdiantong", "1100002", "8100002", 10, 200) + "," + source("baidu", "a0000004", "7000004", 11, 300)
                + "]}", AdConfig.Data.class);
        AdManager manager = AdManager.with(splash, config);
        FrameLayout container = splash.findViewById(R.id.splash_ad_container);
        List<String> shown = new ArrayList<>();
        // Three rounds, each showing from the top price: 300 for baidu, then 200 for
        // guangdiantong, then 100 for kuaishou.
        for (int i = 0; i < 3; i++) {
            List<Integer> results = new ArrayList<>();
            manager.request(container, new AdRequest(0, 0)).subscribe(results::add);
            Host.waitFor("the splash shown and closed", () -> results.contains(AdCode.CLOSE) || results.contains(AdCode.NO_AD));
            // Every request must report SUCCESS and then CLOSE, in that order and nothing else.
            assertEquals(Arrays.asList(AdCode.SUCCESS, AdCode.CLOSE), results);
            // The shown source is read back by site id; site 1 is the one in every source of this
            // config.
            shown.add(AdManager.findLastAd("1").cp);
        }
        // Each request loads tier 0 again, so a fresh Kuaishou ad joins the pool every time.
        assertEquals(Arrays.asList("baidu", "guangdiantong", "kuaishou"), shown);
    }

    @Test
    public void aPoolOverItsCapLosesItsCheapestAds() {
        // Site 2 has cap 2 and one source that cannot load, so the request shows from the pool alone.
        AdManager manager = new AdManager(Util.Gson.fromJson("{\"poolConfig\":{\"cap\":2,\"lowerCap\":1},\"adContentList\":["
                + "{\"cp\":\"none\",\"appKey\":\"1\",\"placeId\":\"1\",\"siteId\":2,\"priority\":10}]}", AdConfig.Data.class));
        // The pool for site 2 is taken straight from the static map; the test relies on it
        // existing once the manager is built.
        PriorityBlockingQueue<IResponse<?>> pool = AdManager.adPools.get("2");
        List<Float> destroyed = new ArrayList<>();
        // Pooled from the highest price down, the queue's own order after the best is taken is 400, 200, 300, 100.
        for (int price = 500; price > 0; price -= 100) pool.add(pooled(price, destroyed));
        FrameLayout container = new FrameLayout(Host.app());
        List<Integer> results = new ArrayList<>();
        manager.request(container, new AdRequest(0, 0)).subscribe(results::add);
        Host.waitFor("the pooled ad shown", () -> results.contains(AdCode.SUCCESS));
        // After 500 is shown, four ads remain against a cap of 2, so the two cheapest, 200 and
        // 100, are destroyed, in the queue's iteration order.
        assertEquals(Arrays.asList(200f, 100f), destroyed);
    }

    private static IResponse<Object> pooled(float price, List<Float> destroyed) {
        // ecpmLevel is set to the same value as the price.
        AdContent content = Util.Gson.fromJson(source("baidu", "a0000004", "7000004", 11, (int) price), AdContent.class);
        IResponse<Object> response = new IResponse<Object>(new Object(), content) {
            @Override
            public void onRender(FrameLayout container) {
            }

            @Override
            public float getPrice() {
                return price;
            }

            @Override
            public String getCp() {
                return "baidu";
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // The price is recorded after the base cleanup, so the list shows which ads the
                // pool destroyed and in what order.
                destroyed.add(price);
            }
        };
        response.setRequest(new AdRequest(0, 0));
        return response;
    }
}
