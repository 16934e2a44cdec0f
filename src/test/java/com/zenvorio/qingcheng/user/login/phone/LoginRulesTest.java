/*
 * Robolectric tests of the phone login screen's rules. A login request goes out only once the
 * privacy agreement is ticked, a wrong code leaves the user logged out, and the agreement dialog
 * survives a recreation. The first two reach the screen through the personal centre and
 * PhoneLoginTest.askCode, which has the server issue a code for a fresh random phone.
 */
package com.zenvorio.qingcheng.user.login.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.PersonalTest;
import com.zenvorio.qingcheng.user.login.PrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void loginWithoutTheAgreementAsksForItAndDeclinedSendsNothing() throws Exception {
        String phone = PhoneLoginTest.newPhone();
        PhoneLoginActivity login = PhoneLoginTest.askCode(PersonalTest.openPersonal(), phone);
        String code = PhoneLoginTest.code(phone);
        login.edCode.setText(code);
        login.tvLogin.performClick();
        PersonalTest.dialog(login).findViewById(R.id.bt_cancel).performClick();
        // The condition never holds, so this only lets 1000 ms pass, time for a login request to
        // reach the server had the cancel not stopped it.
        Host.waitFor("the request it must not send", () -> false, 1000);
        assertFalse(login.checkBox.isChecked());
        assertFalse(MultiData.DATA.get(UserInfoBean.class).isLogin());
        // The server still reports the same code for this phone, which the test takes as a sign
        // that no login used it.
        assertEquals(code, PhoneLoginTest.code(phone));
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String phone = PhoneLoginTest.newPhone();
        PhoneLoginActivity login = PhoneLoginTest.askCode(PersonalTest.openPersonal(), phone);
        String code = PhoneLoginTest.code(phone);
        // Any six digits but the real code: if the server sent 000000 the test types 111111,
        // otherwise 000000.
        login.edCode.setText(code.equals("000000") ? "111111" : "000000");
        login.checkBox.setChecked(true);
        login.tvLogin.performClick();
        // The flag is already set when performClick returns, so the request starts within the
        // click.
        assertTrue(login.presenter.model.isRequesting);
        // The flag clearing means the server's refusal has been handled.
        Host.waitFor("the refusal", () -> !login.presenter.model.isRequesting);
        assertEquals("登录", login.tvLogin.getText().toString());
        assertFalse(login.isFinishing());
        assertFalse(MultiData.DATA.get(UserInfoBean.class).isLogin());
    }

    @Test
    public void theAgreementDialogComesBackAfterARecreation() throws Exception {
        Host.install();
        ActivityController<PhoneLoginActivity> login = Robolectric.buildActivity(PhoneLoginActivity.class).setup();
        login.get().edPhone.setText("13800000000");
        login.get().edCode.setText("123456");
        login.get().tvLogin.performClick();
        PersonalTest.dialog(login.get());
        // Robolectric destroys and rebuilds the activity; the dialog must come back through the
        // fragment manager, tagged with its class name.
        login.recreate();
        assertTrue(login.get().getSupportFragmentManager().findFragmentByTag(PrivacyDialog.class.getName()) instanceof PrivacyDialog);
        PersonalTest.dialog(login.get()).findViewById(R.id.bt_cancel).performClick();
    }
}
