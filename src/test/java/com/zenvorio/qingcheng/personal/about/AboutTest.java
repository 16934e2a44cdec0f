/*
 * Drives the about, legal and web pages and the search box through Robolectric-built activities,
 * reading results from views, WebView shadows and the stored settings in MultiData.DATA. Each test
 * first calls Host.startApp or Host.install, and screens opened by a click are then collected with
 * Host.next, so the click must come before that call.
 */
package com.zenvorio.qingcheng.personal.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.Host;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.search.SearchActivity;
import com.zenvorio.qingcheng.splash.SplashActivity;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;
import com.zenvorio.qingcheng.webview.WebViewActivity;
import com.zenvorio.qingcheng.webview.YYWebViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The about and legal pages with their bridge and consent withdrawal, the personalised
 * recommendation toggle, a web page, and the search screen's input.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void privacyPageOpensFromAboutLinksThroughTheBridgeAndWithdrawsConsent() throws Exception {
        Host.startApp();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // The about page must show the same user id that the stored UserInfoBean holds.
        assertEquals(MultiData.DATA.get(UserInfoBean.class).getUserId(),
                ((TextView) about.findViewById(R.id.about_user_id)).getText().toString());
        // Clicking the privacy row starts the next screen, which Host.next then returns; the local
        // privacy page is expected to load from the app's assets.
        about.findViewById(R.id.fl_privacy).performClick();
        PrivacyCusWebActivity privacy = Host.next(PrivacyCusWebActivity.class);
        WebView web = privacy.findViewById(R.id.webview);
        assertEquals("file:///android_asset/html/secret.html", shadowOf(web).getLastLoadedUrl());

        ((PrivacyCusWebActivity.JavascriptAct) shadowOf(web).getJavascriptInterface("nativeObj")).openWebView("sdk");
        // Calling openWebView("sdk") on the object the page registered as "nativeObj" is the same
        // bridge path page script uses, and it opens a second PrivacyCusWebActivity showing
        // sdk.html.
        PrivacyCusWebActivity sdk = Host.next(PrivacyCusWebActivity.class);
        assertEquals("file:///android_asset/html/sdk.html", shadowOf((WebView) sdk.findViewById(R.id.webview)).getLastLoadedUrl());

        // The right-hand button withdraws consent: the agreement flag is cleared and the splash
        // screen is started, so the app goes back through its agreement step.
        privacy.findViewById(R.id.tv_right_btn).performClick();
        assertFalse(MultiData.DATA.get(UserSettingConf.class).getAgreementOk());
        Intent restart = shadowOf(privacy).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void personalRecommendToggleIsStoredAndAWebPageLoads() throws Exception {
        Host.install();
        PersonalRecommendActivity toggle = Robolectric.buildActivity(PersonalRecommendActivity.class).setup().get();
        boolean before = MultiData.DATA.get(UserSettingConf.class).getPersonalRecommendOk();
        toggle.findViewById(R.id.iv_btn).performClick();
        assertEquals(!before, MultiData.DATA.get(UserSettingConf.class).getPersonalRecommendOk());
        assertEquals(!before, toggle.findViewById(R.id.iv_btn).isSelected());

        WebViewActivity.showWithTrace(toggle, "file:///android_asset/html/vip.html", WebViewActivity.SECRET, "会员协议", "test");
        WebViewActivity page = Host.next(WebViewActivity.class);
        assertEquals("会员协议", ((TextView) page.findViewById(R.id.top_bar_title)).getText().toString());
        assertTrue(shadowOf((WebView) page.findViewById(R.id.wb_webview)).getLastLoadedUrl().contains("vip.html"));
    }

    @Test
    public void tappingTheErrorViewOfAClosedWebPageDoesNothing() throws Exception {
        Host.install();
        // The page is built with an explicit intent so URL_DATA carries the address it loads.
        ActivityController<WebViewActivity> page = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Host.app(), WebViewActivity.class).putExtra(WebViewActivity.URL_DATA, "file:///android_asset/html/vip.html")).setup();
        YYWebViewGroup group = page.get().mCustomWebView;
        // The error view is made visible first, then the activity is torn down, so the click below
        // reaches a view whose page is already destroyed; the test passes as long as that click
        // throws nothing.
        group.onLoadError(2);
        page.pause().stop().destroy();
        assertEquals(View.VISIBLE, group.mErrorToastView.getVisibility());
        group.mErrorToastView.performClick();
    }

    @Test
    public void searchInputShowsItsClearButtonOnlyWhileThereIsText() throws Exception {
        Host.install();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = search.findViewById(R.id.et_search);
        View clear = search.findViewById(R.id.iv_search_clear);
        // Typing any text shows the clear button; clicking it must empty the field and hide the
        // button again (GONE, not INVISIBLE).
        input.setText("总裁");
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
    }
}
