/*
 * Checks what leaves the locked ninth episode of drama 1000 locked: the VIP button only opens the
 * recharge screen on its VIP page, and a reward ad that no source can fill ends in a toast. Both
 * tests open the episode through UnlockTest.openEpisode9 and read its fee flag through
 * UnlockTest.fee, where 1 means still locked.
 */
package com.zenvorio.qingcheng.main.video;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.zenvorio.ad.AdInit;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.common.Util;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the unlock panel rests on: what does not unlock an episode. */
@RunWith(RobolectricTestRunner.class)
public class UnlockRulesTest {

    @Test
    public void theVipButtonOnlyOpensTheVipPage() throws Exception {
        Host.startApp();
        VideoFragment fragment = UnlockTest.openEpisode9();
        UnlockTest.item(fragment, 8).findViewById(R.id.ll_unlock_vip).performClick();
        // go_type 0 opens the VIP page; the coin button opens the same screen with 1.
        assertEquals(0, Host.next(RechargeActivity.class).getIntent().getIntExtra("go_type", -1));
        // A fee flag of 1 and a visible unlock panel show that the tap unlocked nothing.
        assertEquals(1, UnlockTest.fee(fragment, 8));
        assertEquals(View.VISIBLE, UnlockTest.item(fragment, 8).findViewById(R.id.ll_unlock).getVisibility());
    }

    @Test
    public void anAdWithNoFillAnswersNoAdAndTheEpisodeStaysLocked() throws Exception {
        // Clearing the config first makes the wait below end only when the server's config has
        // arrived, so the replacement set next is the one still in place when the episode opens.
        AdInit.REWARD = null;
        Host.startApp();
        Host.waitFor("the server's reward config", () -> AdInit.REWARD != null);
        // In its place, a config whose only source is one the SDK has no ad for.
        AdInit.REWARD = Util.Gson.fromJson("{\"siteCfgId\":5901,\"enableMatNotify\":1,\"adContentList\":[{\"cp\":\"kuaishou\","
                + "\"appKey\":\"600003\",\"placeId\":\"0\",\"siteId\":59,\"type\":5,\"priority\":10,\"ecpmLevel\":400}]}", AdConfig.Data.class);
        VideoFragment fragment = UnlockTest.openEpisode9();
        // The toast count is recorded before the tap, so only a toast raised by this tap ends the
        // wait.
        int toasts = ShadowToast.shownToastCount();
        UnlockTest.item(fragment, 8).findViewById(R.id.ll_unlock_ad).performClick();
        Host.waitFor("the answer", () -> ShadowToast.shownToastCount() > toasts);
        // The toast uses a custom view, so its text is read from the common module's message view
        // rather than from the toast itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.zenvorio.common.R.id.module_view_toast_message);
        assertEquals("暂无资源，请稍后再试", toast.getText().toString());
        // The loading view must be gone even though no ad played.
        assertEquals(View.GONE, fragment.loadingView.getVisibility());
        assertEquals(1, UnlockTest.fee(fragment, 8));
        assertEquals(View.VISIBLE, UnlockTest.item(fragment, 8).findViewById(R.id.ll_unlock).getVisibility());
    }
}
