/*
 * Shows a privacy agreement dialog: cancel dismisses with false and ok with true, and
 * onCreateDialog blocks back presses and outside touches. initView builds the agreement text from
 * a string resource with three ranges linked to bundled HTML pages, each styled in one dark color
 * with an underline. The text sits in a NestedScrollView between top and bottom cover images. A
 * post callback stores the text's laid-out height in mContentHeight. The scroll listener compares
 * the scroll offset with that height to show the top cover once scrolled and to hide the bottom
 * cover past a threshold.
 */
package com.zenvorio.qingcheng.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.webview.PrivacyCusWebActivity;

public class PrivacyConfirmDialog extends BaseDialogFragment<Boolean> {
    /**
     * Stays 0 until the post callback runs. While it is 0 the threshold 0 - mp - 60 is negative,
     * so any scroll event hides the bottom cover.
     */
    private int mContentHeight = 0;

    public static PrivacyConfirmDialog showSelf(@NonNull FragmentManager fragmentManager) {
        PrivacyConfirmDialog dialog = new PrivacyConfirmDialog();
        dialog.show(fragmentManager);
        return dialog;
    }


    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_privact_agremment, null);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The transparent background, the non-cancelable flags and a key listener that consumes
        // the back key leave the two buttons as the only way to close the dialog.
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
        view.findViewById(R.id.privacy_cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                dismissAllowingStateLoss(false);
            }
        });
        view.findViewById(R.id.privacy_ok).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View view) {
                dismissAllowingStateLoss(true);
            }
        });

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // getContext() is used without a null check, so this must run while the fragment is
        // attached.
        spannableStringBuilder.append(getContext().getResources().getString(R.string.user_agreement));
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

        int colorUnClick = Color.parseColor("#222222");
        ForegroundColorSpan agreementColor = new ForegroundColorSpan(colorUnClick);
        ForegroundColorSpan privacyColor = new ForegroundColorSpan(colorUnClick);
        ForegroundColorSpan childColor = new ForegroundColorSpan(colorUnClick);
        // Draws the underline, then forces the paint color to colorUnClick over the link color
        // that ClickableSpan applies.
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

        // Offsets are char positions with an exclusive end, covering 6, 6 and 12 characters. The
        // resource must be at least 35 chars long or setSpan throws IndexOutOfBoundsException, and
        // edits to the string must move the offsets too. Each range has its own span objects
        // because setting an attached span again moves it.
        spannableStringBuilder.setSpan(privacyClick, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(agreementClick, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childRules, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(agreementColor, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyColor, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childColor, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(agreementUnderLineSpan, 9, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(privacyUnderLineSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(childRuleUnderLineSpan, 23, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ImageView topCover =  view.findViewById(R.id.iv_top_cover);
        ImageView bottomCover =  view.findViewById(R.id.iv_bottom_cover);
        NestedScrollView contentContainer =  view.findViewById(R.id.content_container);
        TextView contentText =  view.findViewById(R.id.tv_user_agreement);

        contentText.setHighlightColor(Color.TRANSPARENT);//这行是去除点击后的背景色
        contentText.setText(spannableStringBuilder);
        // LinkMovementMethod lets taps on the spans reach their onClick.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());

        // mp is subtracted from the measured text height in the scroll check below.
        int mp = Util.Size.dp2px(274);

        // post runs the read later on the UI thread, normally after layout. At that point
        // getHeight returns the laid-out height rather than 0.
        contentText.post(()->{
            mContentHeight = contentText.getHeight();
        });

        // View.setOnScrollChangeListener exists from API 23. Below that no listener is set and
        // both covers keep their layout visibility. The cast selects View's listener type over
        // NestedScrollView's own overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentContainer.setOnScrollChangeListener((View.OnScrollChangeListener)(v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                // Example: with mContentHeight 1500 and mp 822, the threshold is 1500 - 822 - 60 =
                // 618, so scrollY 619 or more hides the bottom cover and lower values show it.
                // This 60 is in pixels and is not converted from dp.
                if(scrollY > mContentHeight - mp -60){
                    bottomCover.setVisibility(View.GONE);
                }else{
                    bottomCover.setVisibility(View.VISIBLE);
                }
                // The top cover appears once scrollY reaches 60 pixels and hides again below that.
                if(scrollY >= 60){
                    topCover.setVisibility(View.VISIBLE);
                }else{
                    topCover.setVisibility(View.GONE);
                }
            });
        }
    }
}
