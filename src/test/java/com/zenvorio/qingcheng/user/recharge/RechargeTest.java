/*
 * Recharge screen tests, plus helpers that UnpaidOrderTest reuses. page waits for a goods type's
 * fragment to have products, pay taps the pay button and waits for the server to list one more
 * order for the user, and orderIds reads that list from the server's test endpoint. One test buys
 * VIP with Alipay and checks the VIP state on two screens; the other turns the VIP tab off and
 * pays on the coin page.
 */
package com.zenvorio.qingcheng.user.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.google.android.material.tabs.TabLayout;
import com.lrz.multi.MultiData;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.personal.PersonalTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

    /** The page of the given goods type (0 VIP, 1 coins), once its products have come. */
    public static RechargePageFragment page(RechargeActivity recharge, int type) {
        // Waits on both the page type and a non-empty product list, so the lookup below finds the
        // fragment with its products ready.
        Host.waitFor("the products", () -> recharge.getSupportFragmentManager().getFragments().stream().anyMatch(f ->
                f instanceof RechargePageFragment && ((RechargePageFragment) f).presenter.getPageType() == type
                        && !((RechargePageFragment) f).presenter.getDataList().isEmpty()));
        return (RechargePageFragment) recharge.getSupportFragmentManager().getFragments().stream().filter(f ->
                f instanceof RechargePageFragment && ((RechargePageFragment) f).presenter.getPageType() == type).findFirst().get();
    }

    /** Taps pay with the page's pay type and returns the order the server made for this user (the newest). */
    public static String pay(RechargeActivity recharge, String userId, int orders) {
        recharge.findViewById(R.id.tv_btn).performClick();
        // orders is how many orders the user had before the tap; the wait ends at exactly one
        // more, and the new id is taken as the last listed, e.g. orders 1 waits for two ids and
        // returns ids[1].
        Host.waitFor("the order", () -> orderIds(userId).length == orders + 1);
        return orderIds(userId)[orders];
    }

    public static String[] orderIds(String userId) {
        try {
            // Collects every orderId in the reply in the order it appears; a reply with none gives
            // an empty array, and failures become AssertionError, so waitFor lambdas can call
            // this.
            Matcher m = Pattern.compile("\"orderId\":\"(\\w+)\"")
                    .matcher(Host.server("GET", "https://api.example/test/orders?userId=" + userId));
            java.util.List<String> ids = new java.util.ArrayList<>();
            while (m.find()) ids.add(m.group(1));
            return ids.toArray(new String[0]);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void vipPaidByAlipayIsCheckedAndShown() throws Exception {
        MainActivity main = PersonalTest.openPersonal();
        main.findViewById(R.id.personal_vip_btn).performClick();
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        RechargePageFragment vip = page(recharge, 0);
        assertEquals(3, vip.presenter.getDataList().size());
        assertEquals("暂未开通", PersonalTest.text(recharge, R.id.tv_vip_state));
        vip.getView().findViewById(R.id.cb_alipay).performClick();

        // Makes the stubbed payV2 answer paid; without it, it answers cancelled.
        PayTask.setPayForTest(true);
        String userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
        String orderId = pay(recharge, userId, 0);
        assertTrue(Host.server("GET", "https://api.example/test/orders?userId=" + userId).contains("\"payType\":\"3\""));
        // Marks the order paid on the server; the Alipay answer alone credits nothing, as
        // UnpaidOrderTest shows.
        Host.server("GET", "https://api.example/test/pay?orderId=" + orderId);
        Host.waitFor("the VIP state", () -> PersonalTest.text(recharge, R.id.tv_vip_state).startsWith("会员有效期至"));
        assertTrue(MultiData.DATA.get(UserInfoBean.class).isUserVip());
        assertEquals(View.VISIBLE, recharge.findViewById(R.id.iv_vip_sign).getVisibility());

        TabLayout tabs = main.findViewById(R.id.main_tab);
        // Tab 0 is selected first, so that tab 2 is selected anew rather than reselected before
        // the personal centre's VIP label is checked.
        tabs.getTabAt(0).select();
        tabs.getTabAt(2).select();
        Host.waitFor("the personal centre's VIP state", () -> "VIP会员".equals(PersonalTest.text(main, R.id.personal_vip_tv)));
    }

    @Test
    public void withTheVipTabOffTheCoinPageShowsItsPriceAndPays() throws Exception {
        MainActivity main = PersonalTest.openPersonal();
        // Set before the recharge screen opens; with status 2 the screen shows a single tab and
        // hides the pay-type choice, as the asserts below check.
        MultiData.DATA.get(AppVipCfgBean.class).setSwitchStatus(2);
        main.findViewById(R.id.personal_account_btn).performClick();
        RechargeActivity recharge = Host.next(RechargeActivity.class);
        RechargePageFragment coins = page(recharge, 1);
        assertEquals(1, recharge.mTabList.size());
        assertEquals(View.GONE, recharge.findViewById(R.id.ll_cb_container).getVisibility());
        // The button reads str_pay_btn filled with the first coin product's cost, formatted by
        // Util.Str.formatMoney.
        assertEquals(recharge.getString(R.string.str_pay_btn, Util.Str.formatMoney(coins.presenter.getDataList().get(0).getCost())),
                PersonalTest.text(recharge, R.id.tv_btn));
        pay(recharge, MultiData.DATA.get(UserInfoBean.class).getUserId(), 0);
    }
}
