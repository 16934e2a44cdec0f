/*
 * Drives a full phone login and logout through the app's screens and holds helpers that
 * LoginRulesTest shares. newPhone makes a random number, askCode opens the login screen from the
 * personal centre and asks for a code, and code reads that code back from the server's test
 * endpoint. The main test checks the code button's countdown, logs in, sees the personal centre
 * show the new user, then logs out from the system settings.
 */
package com.zenvorio.qingcheng.user.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.personal.PersonalTest;
import com.zenvorio.qingcheng.personal.systemsetting.SystemSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /** Opens the login screen from the personal centre's header and asks for a code for a new phone. */
    static PhoneLoginActivity askCode(MainActivity main, String phone) throws Exception {
        main.findViewById(R.id.personal_user_root).performClick();
        PhoneLoginActivity login = Host.next(PhoneLoginActivity.class);
        login.edPhone.setText(phone);
        login.tvCode.performClick();
        // Returns only once the server reports a code, so callers can read code(phone) at once and
        // get a non-null value.
        Host.waitFor("the code", () -> code(phone) != null);
        return login;
    }

    /** The code the stand-in server sent to the phone, or null. */
    static String code(String phone) {
        try {
            // Takes the first six-digit value after "code": in the reply, e.g. "code":"123456"
            // gives 123456; any failure becomes an AssertionError, so waitFor lambdas can call
            // this without handling checked exceptions.
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"code\":\"(\\d{6})\"")
                    .matcher(Host.server("GET", "https://api.example/test/pcode?phone=" + phone));
            return m.find() ? m.group(1) : null;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String newPhone() {
        // Eleven digits starting with 1: a random long taken modulo 10^10 and zero-padded to ten
        // digits, e.g. a remainder of 123 gives 10000000123.
        return "1" + String.format("%010d", Math.abs(new Random().nextLong()) % 10_000_000_000L);
    }

    @Test
    public void phoneLoginThenLogoutBringsTheGuestBack() throws Exception {
        MainActivity main = PersonalTest.openPersonal();
        String phone = newPhone();
        PhoneLoginActivity login = askCode(main, phone);
        assertEquals("60s", login.tvCode.getText().toString());
        // Moves the main looper's clock one second on, so the countdown ticks once, from 60s to
        // 59s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59s", login.tvCode.getText().toString());
        assertFalse(login.tvCode.isEnabled());

        login.edCode.setText(code(phone));
        login.checkBox.setChecked(true);
        login.tvLogin.performClick();
        Host.waitFor("the login", login::isFinishing);
        UserInfoBean user = MultiData.DATA.get(UserInfoBean.class);
        assertTrue(user.isLogin());
        assertEquals(phone, user.getPhone());
        // The default name is 用户 plus the last four digits: for 13812345678, substring(7) gives
        // 5678.
        String name = "用户" + phone.substring(7);
        Host.waitFor("the personal centre's refresh", () -> name.equals(PersonalTest.text(main, R.id.personal_user_name)));
        String accountId = user.getUserId();

        // The condition never holds; this only lets 1100 ms pass between the login and the tap on
        // settings.
        Host.waitFor("the click pause", () -> false, 1100);
        main.findViewById(R.id.personal_setting_root).performClick();
        SystemSettingActivity settings = Host.next(SystemSettingActivity.class);
        assertEquals(android.view.View.VISIBLE, settings.mTvLogout.getVisibility());
        settings.mTvLogout.performClick();
        PersonalTest.dialog(settings).findViewById(R.id.tv_confirm).performClick();
        Host.waitFor("the logout", settings::isFinishing);
        assertFalse(MultiData.DATA.get(UserInfoBean.class).isLogin());
        // The guest that logout brings back has a user id different from the account that was
        // logged in.
        assertNotEquals(accountId, MultiData.DATA.get(UserInfoBean.class).getUserId());
        Host.waitFor("the guest's personal centre", () -> "点击登录".equals(PersonalTest.text(main, R.id.personal_user_name)));
    }
}
