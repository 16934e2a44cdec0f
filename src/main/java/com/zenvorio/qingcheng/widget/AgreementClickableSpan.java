/*
 * Makes a stretch of agreement text clickable. A tap opens PrivacyCusWebActivity on one of eight
 * HTML pages bundled in the app's assets, chosen by the AgreementType value given at construction,
 * together with a matching title. The Context is held only weakly.
 */
package com.zenvorio.qingcheng.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

import java.lang.ref.WeakReference;

public class AgreementClickableSpan extends ClickableSpan {
    private final int type;
    /**
     * Held weakly so the span never keeps the Context alive. Once the Context is collected, taps
     * are ignored.
     */
    private final WeakReference<Context> context;

    public AgreementClickableSpan(@AgreementType int type, Context context) {
        this.type = type;
        this.context = new WeakReference<>(context);
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Returns early when the Context has been collected. A type outside the eight cases below
        // matches nothing, so the tap does nothing.
        if (context.get() == null) return;
        String title;
        String file;
        switch (this.type) {
            case AgreementType.TYPE_AGREE:
                title = "用户协议";
                file = "file:///android_asset/html/agree.html";
                // Every case passes the asset URL and then the title. A new agreement needs its
                // own constant, its own case here and its own asset page.
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_VIP:
                title = "会员服务协议";
                file = "file:///android_asset/html/vip.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_SECRET:
                title = "用户隐私协议";
                file = "file:///android_asset/html/secret.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_SYSTEM:
                title = "系统权限清单";
                file = "file:///android_asset/html/systemPermission.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_LOGIN:
                title = "登录政策";
                file = "file:///android_asset/html/login.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_CHILD:
                title = "儿童个人信息保护规则";
                file = "file:///android_asset/html/childRules.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_SDK:
                title = "第三方共享信息清单";
                file = "file:///android_asset/html/sdk.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;
            case AgreementType.TYPE_USERINFO:
                title = "个人信息收集清单";
                file = "file:///android_asset/html/userInfo.html";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(context.get(), file, title);
                break;

        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Because the base method is not called, only the underline is applied and the text keeps
        // its own color instead of the link color ClickableSpan would set.
        ds.setUnderlineText(true);
    }
}
