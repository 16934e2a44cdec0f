/*
 * Shows a modal privacy notice that closes only through its two buttons: cancel dismisses with
 * false and ok with true. onCreateDialog makes the window transparent and blocks back presses and
 * outside touches. initView sets the title, wires the buttons and builds the body from a string
 * resource with four linked ranges. Three ranges open bundled HTML pages in PrivacyCusWebActivity
 * and the fourth starts BaseModeDetailActivity. Each range carries a click span, a color span and
 * an underline span in one dark color.
 */
package com.zenvorio.qingcheng.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.BaseModeDetailActivity;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

public class PrivacyCancelDialog extends BaseDialogFragment<Boolean> {

    /**
     * Takes no arguments; the returned fragment has already been handed to show.
     */
    public static PrivacyCancelDialog showSelf(@NonNull FragmentManager fragmentManager) {
        PrivacyCancelDialog dialog = new PrivacyCancelDialog();
        dialog.show(fragmentManager);
        return dialog;
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_privact_cancle, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background lets the inflated layout's own shape show. The key
        // listener returns true for the back key and so consumes it, which, together with the two
        // cancel flags, leaves the buttons as the only exit.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        return dialog;
    }

    @Override
    public void initView(View view) {
        TextView userAgreement = view.findViewById(R.id.tv_user_agreement);
        userAgreement.setOnClickListener(v -> {

        });
        ((TextView) view.findViewById(R.id.tv_title)).setText("温馨提示");
        view.findViewById(R.id.cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                dismissAllowingStateLoss(false);
            }
        });
        view.findViewById(R.id.ok).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                dismissAllowingStateLoss(true);
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // getContext() is called without a null check, so initView must run while the fragment is
        // attached.
        spannableStringBuilder.append(getContext().getResources().getString(R.string.user_privacy_cancle_content));
        // Each link span opens a file under android_asset/html in PrivacyCusWebActivity and passes
        // the title shown with that page.
        ClickableSpan agreementClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String url = "file:///android_asset/html/agree.html";  //加载asset文件用这个
                String title = "用户协议";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(getContext(), url, title);
            }
        };
        ClickableSpan privacyClick = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String url = "file:///android_asset/html/secret.html";
                String title = "用户隐私协议";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(getContext(), url, title);
            }
        };
        ClickableSpan childRules = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                String url = "file:///android_asset/html/childRules.html";
                String title = "儿童个人信息保护规则";
                PrivacyCusWebActivity.startPrivacyCusWebActivity(getContext(), url,title);
            }
        };

        ClickableSpan modeDetailUser = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                startActivity(new Intent(getContext(), BaseModeDetailActivity.class));
            }
        };

        // Each range needs its own span objects, because setting a span object that is already
        // attached to a SpannableStringBuilder moves it instead of adding a second copy.
        int colorUnClick = Color.parseColor("#222222");
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(colorUnClick);
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(colorUnClick);
        ForegroundColorSpan childColor = new ForegroundColorSpan(colorUnClick);
        ForegroundColorSpan modeBackColor = new ForegroundColorSpan(colorUnClick);
        // ClickableSpan draws with the link color by default. These UnderlineSpan subclasses draw
        // the underline and then reset the paint color to colorUnClick.
        UnderlineSpan agreementUnderLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorUnClick);
            }
        };
        UnderlineSpan privacyUnderLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorUnClick);
            }
        };
        UnderlineSpan childRuleUnderLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorUnClick);
            }
        };
        UnderlineSpan modeBackUnderLineSpan = new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(colorUnClick);
            }
        };

        // Offsets are char positions in the resource text with an exclusive end, so the ranges
        // cover 6, 6, 12 and 6 characters. If the string is edited these offsets must move with
        // it, and text shorter than 82 chars makes setSpan throw IndexOutOfBoundsException.
        // SPAN_EXCLUSIVE_EXCLUSIVE stops a span from growing over text inserted at its edges.
        spannableStringBuilder.setSpan(agreementClick, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyClick, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childRules, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(modeDetailUser, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(agreementColor, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyColor, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childColor, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(modeBackColor, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.setSpan(agreementUnderLineSpan, 5, 11, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyUnderLineSpan, 12, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childRuleUnderLineSpan, 19, 31, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(modeBackUnderLineSpan, 76, 82, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        userAgreement.setHighlightColor(Color.TRANSPARENT);//这行是去除点击后的背景色
        userAgreement.setText(spannableStringBuilder);
        // LinkMovementMethod sends taps on the TextView to the ClickableSpans; without it the
        // links do nothing.
        userAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        TextView tvOk = view.findViewById(R.id.ok);
        // Sets the ok button's width to the screen width minus dp2px(160): 1080 − 480 = 600 if
        // dp2px(160) returns 480.
        tvOk.setWidth(Util.Size.getScreenWidth() - Util.Size.dp2px(160));
    }
}
