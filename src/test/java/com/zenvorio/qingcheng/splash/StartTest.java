/*
 * Follows the launch from agreement to the main screen as a guest, the main tabs driven by
 * MainTabChangeEvent, and the basic mode reached by declining the agreement twice. Dialogs and tab
 * labels are found by walking fragments and views, not by ids.
 */
package com.zenvorio.qingcheng.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.tabs.TabLayout;
import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.event.MainTabChangeEvent;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.MainFragment;
import com.zenvorio.qingcheng.main.video.VideoActivity;
import com.zenvorio.qingcheng.theater.TheaterFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The launch with its agreement, the main screen's tabs and pages, settings kept across a restart.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void agreeingGoesOnAsAGuestToTheMainScreenWhoseTabsFollowTheEvent() throws Exception {
        MainActivity main = Host.startApp();
        assertTrue(MultiData.DATA.get(UserSettingConf.class).getAgreementOk());
        String userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
        // Agreeing registers a guest, so the server's user list must contain this stored user id.
        assertTrue(Host.server("GET", "https://api.example/test/users").contains("\"userId\":\"" + userId + "\""));

        MainFragment home = (MainFragment) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // Tapping the "在追" label in the home indicator moves the home pager to page 1.
        title(home.requireView().findViewById(R.id.main_indicator), "在追").performClick();
        assertEquals(1, home.viewPager.getCurrentItem());

        TabLayout tabs = main.findViewById(R.id.main_tab);
        EventBus.getDefault().post(new MainTabChangeEvent(1));
        Host.waitFor("the theater tab", () -> main.getSupportFragmentManager().findFragmentByTag("tab1") != null);
        assertEquals(1, tabs.getSelectedTabPosition());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab1") instanceof TheaterFragment);
        // Switching tabs shows tab1 and hides tab0 instead of removing it, so the home fragment
        // stays under its tag.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0").isHidden());
    }

    @Test
    public void decliningTwiceLandsInBasicModeWhoseSwitchRestartsTheSplash() throws Exception {
        Host.install();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Host.waitFor("the agreement", () -> !splash.getSupportFragmentManager().getFragments().isEmpty());
        dialog(splash).requireDialog().findViewById(R.id.privacy_cancel).performClick();
        // The second dialog is told apart from the first by having R.id.cancel; the first one is
        // dismissed asynchronously, so the test waits for the new one.
        Host.waitFor("the second dialog", () -> dialog(splash) != null && dialog(splash).requireDialog().findViewById(R.id.cancel) != null);
        dialog(splash).requireDialog().findViewById(R.id.cancel).performClick();
        VideoActivity basic = Host.next(VideoActivity.class);
        // After two refusals the basic player opens with page_type 3 and run mode 2 is stored,
        // while the agreement stays refused; the mode button sets run mode 1 and starts the splash
        // again.
        assertEquals(3, basic.getIntent().getIntExtra("page_type", 0));
        assertEquals(2, MultiData.DATA.get(UserSettingConf.class).getRunMode());
        assertFalse(MultiData.DATA.get(UserSettingConf.class).getAgreementOk());

        basic.findViewById(R.id.text_change_mode).performClick();
        Intent restart = shadowOf(basic).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, MultiData.DATA.get(UserSettingConf.class).getRunMode());
    }

    @Test
    public void settingsAreKeptAcrossARestartOfTheApp() {
        MultiData.DATA.get(UserSettingConf.class).setUnlockSwitch(true);
        MultiData.DATA.get(UserSettingConf.class).setRunMode(2);
        // Calls the application's onCreate again without any install step, so the reloaded values
        // must come from storage and not from state set up by a test host.
        Host.app().onCreate();
        UserSettingConf reloaded = MultiData.DATA.get(UserSettingConf.class);
        assertTrue(reloaded.getUnlockSwitch());
        assertEquals(2, reloaded.getRunMode());
    }

    /**
     * Depth-first search for the first TextView whose text equals the given string; contentEquals
     * compares any CharSequence, including styled text. Returns null when no view matches.
     */
    private static View title(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            View found = title(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Returns the first DialogFragment that is added and still has a dialog, so a dismissed or not
     * yet created dialog is skipped; null when none is shown.
     */
    private static DialogFragment dialog(SplashActivity activity) {
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && f.isAdded()) return (DialogFragment) f;
        }
        return null;
    }
}
