/*
 * Unlocks the locked ninth episode of drama 1000 with coins after a WeChat recharge, by the offer
 * to unlock later episodes automatically, and by a reward ad, and checks that a failed purchase
 * hides the loading view. openEpisode9 opens the player at that episode. item and fee read the
 * episode's row and fee flag, where 1 is locked, 4 is bought and 5 is unlocked by an ad. Payment
 * is completed through the test server's pay endpoint and a posted WechatRechargeEvent.
 */
package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.follow.FollowListTest;
import com.zenvorio.qingcheng.pay.WechatRechargeEvent;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;

/** A locked episode (drama 1000, episode 9 of 60, 40 coins) unlocked by coins and by a reward ad. */
@RunWith(RobolectricTestRunner.class)
public class UnlockTest {
    /**
     * Base of the test server's helper endpoints for orders, payment and users.
     */
    static final String TEST = "https://api.example/test/";

    /** Opens the drama's detail player at the 9th episode, as VideoActivity.start(context, movieId, position) does. */
    static VideoFragment openEpisode9() {
        // Positions count from zero, so position 8 is episode 9.
        Intent intent = new Intent(Host.app(), VideoActivity.class).putExtra("movie_id", 1000).putExtra("position", 8);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        VideoFragment fragment = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The row at position 8 must be bound before item and fee can read it.
        Host.waitFor("episode 9 on screen", () -> fragment.recyclerView.findViewHolderForAdapterPosition(8) != null);
        return fragment;
    }

    static View item(VideoFragment fragment, int position) {
        return fragment.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    static int fee(VideoFragment fragment, int position) {
        // The fee flag comes from the first entry of the episode's list.
        return fragment.presenter.getMovies().get(position).getList().get(0).getIsFee();
    }

    @Test
    public void coinsUnlockAfterRechargingAndTheAutoUnlockOfferBuysTheNext() throws Exception {
        Host.startApp();
        // The guest's id is read before opening the episode so the test can find its orders and
        // user record on the server.
        String userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
        VideoFragment fragment = openEpisode9();
        item(fragment, 8).findViewById(R.id.ll_unlock_money).performClick();

        // A guest has no coins: the coin page of the recharge screen opens; the user pays 600 coins by WeChat.
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        // go_type 1 is the coin page of the recharge screen.
        assertEquals(1, recharge.getIntent().getIntExtra("go_type", -1));
        // Only the first argument to startRecharge is 1 here; its "21" is passed as it stands.
        recharge.presenter.startRecharge(1, "21", false);
        // The order must exist on the server before its id can be paid.
        Host.waitFor("the order", () -> orders(userId).contains("orderId"));
        // The regex's leading greedy match makes it capture the last orderId in the orders reply;
        // the pay endpoint then marks that order paid.
        Host.server("GET", TEST + "pay?orderId=" + orders(userId).replaceAll("(?s).*\"orderId\":\"([^\"]+)\".*", "$1"));
        // The posted event stands for WeChat's payment callback, after which the app buys the
        // episode it was waiting to unlock.
        EventBus.getDefault().post(new WechatRechargeEvent());

        Host.waitFor("episode 9 bought", () -> fee(fragment, 8) == 4);
        assertEquals(View.GONE, item(fragment, 8).findViewById(R.id.ll_unlock).getVisibility());
        // 600 coins minus the 40-coin episode leaves 560.
        assertEquals(560, MultiData.DATA.get(UserInfoBean.class).getAmount());
        // The pattern ties the amount to this user's object by allowing no braces between userId
        // and amount. The [,}] after 560 rejects a value such as 5600.
        assertTrue(Host.server("GET", TEST + "users").matches("(?s).*\"userId\":\"" + userId + "\"[^{}]*\"amount\":560[,}].*"));
        assertTrue(fragment.snackbar.isShown());

        // The snackbar's action turns on the automatic unlock setting, which the next locked
        // episode relies on.
        fragment.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertTrue(MultiData.DATA.get(UserSettingConf.class).getUnlockSwitch());
        // The pager settles on episode 10, which is bought without asking.
        fragment.recyclerView.scrollToPosition(9);
        // Scrolling moves only the view, so updatePosition reports the new current position to the
        // presenter.
        fragment.presenter.updatePosition(9);
        Host.waitFor("episode 10 bought", () -> fee(fragment, 9) == 4);
        // 560 minus another 40 coins for episode 10 leaves 520.
        assertEquals(520, MultiData.DATA.get(UserInfoBean.class).getAmount());
    }

    @Test
    public void aRewardAdUnlocksTheEpisodeOnTheServer() throws Exception {
        Host.startApp();
        VideoFragment fragment = openEpisode9();
        item(fragment, 8).findViewById(R.id.ll_unlock_ad).performClick();
        // A fee flag of 5 marks the episode as unlocked by the ad.
        Host.waitFor("episode 9 unlocked by the ad", () -> fee(fragment, 8) == 5);
        assertEquals(View.GONE, item(fragment, 8).findViewById(R.id.ll_unlock).getVisibility());
        assertEquals(View.GONE, fragment.loadingView.getVisibility());

        // Opened again, the episode comes from the server unlocked.
        VideoFragment again = openEpisode9();
        assertEquals(5, fee(again, 8));
        assertEquals(View.GONE, item(again, 8).findViewById(R.id.ll_unlock).getVisibility());
    }

    @Test
    public void aPurchaseThatFailsAfterTheLoadingViewShowsTakesItAway() throws Exception {
        Host.startApp();
        VideoFragment fragment = openEpisode9();
        // 100 coins covers the 40-coin fee, so the tap sends the purchase request instead of
        // opening the recharge screen.
        MultiData.DATA.get(UserInfoBean.class).setAmount(100);
        CountDownLatch answer = new CountDownLatch(1);
        try (AutoCloseable off = FollowListTest.noNetwork("user/asset/payMovie", answer)) {
            item(fragment, 8).findViewById(R.id.ll_unlock_money).performClick();
            // The request is held at the gate, so after 600 ms the loading view is still showing.
            Host.run(600);
            assertEquals(View.VISIBLE, fragment.loadingView.getVisibility());
            // Releasing the gate lets the held purchase fail with the IOException.
            answer.countDown();
            // The wait gets a 3000 ms limit for the failed purchase to hide the loading view.
            Host.waitFor("the failed purchase", () -> fragment.loadingView.getVisibility() == View.GONE, 3000);
            assertEquals(View.GONE, fragment.loadingView.getVisibility());
            assertEquals(1, fee(fragment, 8));
        }
    }

    /**
     * Any error is returned as an empty string, so the wait for an order keeps going until the
     * server lists one.
     */
    static String orders(String userId) {
        try {
            return Host.server("GET", TEST + "orders?userId=" + userId);
        } catch (Exception e) {
            return "";
        }
    }
}
