/*
 * Checks that orders the server never confirmed add no coins. One coin order is placed with
 * WeChat, which nothing completes, and one with Alipay, whose stub answers paid. The test waits
 * for the recharge presenter's order checks to be cancelled, then checks the balance, the screen's
 * balance text, the server's order statuses and the empty recharge history.
 */
package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.personal.PersonalTest;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UnpaidOrderTest {

    @Test
    public void ordersTheServerHasNotSeenPaidCreditNothing() throws Exception {
        MainActivity main = PersonalTest.openPersonal();
        String userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
        main.findViewById(R.id.personal_account_btn).performClick();
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        RechargePageFragment coins = RechargeTest.page(recharge, 1);
        // WeChat (the page's first choice): no WeChat app takes the order.
        RechargeTest.pay(recharge, userId, 0);

        // Alipay answers paid, but the server never had the provider's notice: the checks give up.
        coins.getView().findViewById(R.id.cb_alipay).performClick();
        PayTask.setPayForTest(true);
        // Moves the main looper's clock 600 ms on, so the second tap on pay comes that long after
        // the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RechargeTest.pay(recharge, userId, 1);
        // aliObservable stays null until the Alipay flow starts; isCancel turning true marks the
        // presenter's order checks as stopped.
        Host.waitFor("the order checks to give up", () -> recharge.presenter.aliObservable != null
                && recharge.presenter.aliObservable.isCancel());
        assertEquals(0, MultiData.DATA.get(UserInfoBean.class).getAmount());
        assertEquals("阅点余额：0", PersonalTest.text(recharge, R.id.tv_vip_state));
        assertFalse(Host.server("GET", "https://api.example/test/orders?userId=" + userId).contains("\"status\":1"));

        recharge.findViewById(R.id.tv_recharge_history).performClick();
        // Item 0 of the record screen's pager is the coin bill list; its empty-state view showing
        // means the load ended with no rows.
        YueDianRecordFragment bills = (YueDianRecordFragment) Host.next(RechargeRecordActivity.class).fragmentPagerAdapter.getItem(0);
        Host.waitFor("the empty state", () -> bills.defaultPageView.getVisibility() == View.VISIBLE);
        assertEquals(0, bills.adapter.getItemCount());
    }
}
