/*
 * Checks the personal tab for a guest, showing the login prompt, a zero balance and the VIP offer,
 * and checks that its rows open the login, recharge and account screens. openPersonal selects the
 * tab and waits until the user's id is shown. text and dialog are shared helpers for reading a
 * screen's text and finding its dialog fragment.
 */
package com.zenvorio.qingcheng.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.personal.account.AccountActivity;
import com.zenvorio.qingcheng.user.login.phone.PhoneLoginActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /** Opens the personal tab and waits until user/personInfo has filled it. */
    public static MainActivity openPersonal() throws Exception {
        MainActivity main = Host.startApp();
        ((TabLayout) main.findViewById(R.id.main_tab)).getTabAt(2).select();
        // The shown id is the "ID：" prefix followed by the stored user's id; matching it means
        // user/personInfo has answered.
        String id = "ID：" + MultiData.DATA.get(UserInfoBean.class).getUserId();
        Host.waitFor("personInfo", () -> id.equals(text(main, R.id.personal_user_id)));
        return main;
    }

    public static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The dialog the screen shows, once it shows one. */
    public static android.app.Dialog dialog(androidx.fragment.app.FragmentActivity activity) {
        // The wait holds until the activity has a DialogFragment, so the Optional below is never
        // empty.
        Host.waitFor("a dialog", () -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof androidx.fragment.app.DialogFragment));
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof androidx.fragment.app.DialogFragment).findFirst()
                .map(f -> ((androidx.fragment.app.DialogFragment) f).requireDialog()).get();
    }

    @Test
    public void guestSeesPersonInfoAndRowsOpenTheirScreens() throws Exception {
        MainActivity main = openPersonal();
        // A guest sees the login prompt, a balance of 0 and the VIP offer.
        assertEquals("点击登录", text(main, R.id.personal_user_name));
        assertEquals("0", text(main, R.id.personal_account_number));
        assertEquals("开通会员", text(main, R.id.personal_vip_tv));
        assertEquals("立即开通", text(main, R.id.personal_vip_btn));

        main.findViewById(R.id.personal_user_root).performClick();
        Host.next(PhoneLoginActivity.class);
        // The wait lets 1100 ms pass between taps, which the label calls the click pause, so the
        // next tap counts as a new one.
        Host.waitFor("the click pause", () -> false, 1100);
        main.findViewById(R.id.personal_account_btn).performClick();
        // peekNextStartedActivity reads the recharge intent without consuming it, so Host.next can
        // still take the started RechargeActivity. go_type 1 is the coin page.
        assertEquals(1, shadowOf(Host.app()).peekNextStartedActivity().getIntExtra("go_type", -1));
        Host.next(RechargeActivity.class);
        Host.waitFor("the click pause", () -> false, 1100);
        main.findViewById(R.id.personal_account_root).performClick();
        // The account screen also shows the guest's balance as 0.
        assertEquals("0", text(Host.next(AccountActivity.class), R.id.account_money));
    }
}
