/*
 * Tops up coins through the recharge screen and follows the amount into the account page, its coin
 * and VIP record tabs, and the spending records. A second test cuts off the list requests so both
 * record tabs show their error page, then restores the network and uses the retry button. Record
 * fragments come from the pager adapter's getItem, and the VIP tab's view exists only after the
 * pager moves to it.
 */
package com.zenvorio.qingcheng.personal.record;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.follow.FollowListTest;
import com.zenvorio.qingcheng.personal.PersonalTest;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.personal.record.vip.VipRecordFragment;
import com.zenvorio.qingcheng.personal.record.yuedian.YueDianRecordFragment;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeTest;
import com.zenvorio.qingcheng.widget.PageStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @Test
    public void paidCoinsShowInTheAccountAndItsRecords() throws Exception {
        MainActivity main = PersonalTest.openPersonal();
        main.findViewById(R.id.personal_account_btn).performClick();
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        // Chooses Alipay on recharge page 1 and sets PayTask's test flag before RechargeTest.pay
        // starts the order.
        RechargeTest.page(recharge, 1).getView().findViewById(R.id.cb_alipay).performClick();
        PayTask.setPayForTest(true);
        // The order id returned by RechargeTest.pay is confirmed through the test server's pay
        // endpoint, which credits the 600 coins that the balance text then shows.
        Host.server("GET", "https://api.example/test/pay?orderId="
                + RechargeTest.pay(recharge, MultiData.DATA.get(UserInfoBean.class).getUserId(), 0));
        Host.waitFor("the balance", () -> "阅点余额：600".equals(PersonalTest.text(recharge, R.id.tv_vip_state)));

        // The condition never holds, so this waits 1.1 s and the next click comes more than a
        // second after the last one.
        Host.waitFor("the click pause", () -> false, 1100);
        main.findViewById(R.id.personal_account_root).performClick();
        AccountActivity account = Host.next(AccountActivity.class);
        assertEquals("600", PersonalTest.text(account, R.id.account_money));
        account.findViewById(R.id.account_list_recharge_root).performClick();
        RechargeRecordActivity records = Host.next(RechargeRecordActivity.class);
        YueDianRecordFragment coins = (YueDianRecordFragment) records.fragmentPagerAdapter.getItem(0);
        // Exactly one coin record, the +600 top-up, is expected.
        Host.waitFor("the coin records", () -> coins.recyclerView.getChildCount() == 1);
        TextView amount = coins.recyclerView.getChildAt(0).findViewById(R.id.item_day);
        assertEquals("+600阅点", amount.getText().toString());
        records.viewPager.setCurrentItem(1);
        VipRecordFragment vips = (VipRecordFragment) records.fragmentPagerAdapter.getItem(1);
        // defaultPageView is null until the VIP tab's view exists, so the null check comes first;
        // this user has no VIP purchases, so the tab shows its empty page.
        Host.waitFor("the VIP records' empty state", () -> vips.defaultPageView != null
                && vips.defaultPageView.getVisibility() == View.VISIBLE);

        account.findViewById(R.id.account_list_use_root).performClick();
        RechargeUseActivity use = Host.next(RechargeUseActivity.class);
        Host.waitFor("the spending records' empty state", () -> use.defaultPageView.getVisibility() == View.VISIBLE);
        // No coins were spent, so the spending list is empty as well as showing its empty page.
        assertEquals(0, ((RecyclerView) use.recyclerView).getAdapter().getItemCount());
    }

    @Test
    public void recordsThatFailToLoadOfferARetryThatLoadsThem() throws Exception {
        Host.startApp();
        // Requests whose address matches "/list" fail until offline is closed; both record tabs
        // are expected to load through such requests.
        AutoCloseable offline = FollowListTest.noNetwork("/list", null);
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        YueDianRecordFragment coins = (YueDianRecordFragment) records.fragmentPagerAdapter.getItem(0);
        VipRecordFragment vips = (VipRecordFragment) records.fragmentPagerAdapter.getItem(1);
        // Moving to page 1 makes the pager create the VIP fragment's view, so its error page can
        // appear too.
        records.viewPager.setCurrentItem(1);
        Host.waitFor("the error pages", () -> vips.defaultPageView != null && vips.defaultPageView.getVisibility() == View.VISIBLE
                && coins.defaultPageView.getVisibility() == View.VISIBLE);
        assertEquals(PageStatus.ERROR, coins.defaultPageView.pageStatus);
        assertEquals(PageStatus.ERROR, vips.defaultPageView.pageStatus);

        // The network comes back before the retry, so the reload succeeds and shows EMPTY instead
        // of ERROR.
        offline.close();
        coins.defaultPageView.findViewById(R.id.button_default).performClick();
        Host.waitFor("the reloaded, empty coin records", () -> coins.defaultPageView.getVisibility() == View.VISIBLE
                && coins.defaultPageView.pageStatus == PageStatus.EMPTY);
    }
}
