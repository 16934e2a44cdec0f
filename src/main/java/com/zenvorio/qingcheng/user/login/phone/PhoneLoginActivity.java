/*
 * Runs the phone-number login or bind screen: initView wires the phone and code fields, the login
 * button and the agreement text, and hands user actions to the presenter. Every edit of either
 * field calls checkLoginEnable. It enables the code button only for a valid-looking number while
 * no countdown runs, and enables login once a code is also typed. The presenter calls startTimer
 * when a code is requested, and the shared timer field tracks that 60-second countdown. A global
 * layout listener watches the keyboard height and slides the form up or down by animating
 * setUiChange.
 */
package com.zenvorio.qingcheng.user.login.phone;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.user.login.PrivacyDialog;
import com.zenvorio.qingcheng.widget.AgreementClickableSpan;
import com.zenvorio.qingcheng.widget.AgreementType;
import com.zenvorio.qingcheng.widget.SimpleTextWatcher;

public class PhoneLoginActivity extends YLBaseActivity<PhoneLoginPresenter> implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Seconds left in the code countdown; startTimer resets it to 60 and each tick takes one off.
     */
    public int timeSecond = 60;
    public TextView tvCode;
    public TextView tvTitle;
    public TextView tvDesc;

    public EditText edPhone;
    public EditText edCode;
    public TextView tvLogin;
    public TextView tvPrivacy;
    public CheckBox checkBox;
    /**
     * Countdown handle; non-null while a countdown runs, which checkLoginEnable uses to keep the
     * code button disabled.
     */
    public Observable<String> timer;
    public ImageView imageClear;
    public View bottomBg, linePhone, lineCode, pbLoading;
    public ImageView iv_bg_top;
    /**
     * True after the form has slid up, so the slide-down animation runs once per keyboard hide and
     * not on every later layout pass.
     */
    public boolean keyboardShow = false;

    public static void startSelf(Context context){
        context.startActivity(new Intent(context, PhoneLoginActivity.class));
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(final LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_phone_login, null);
    }

    @Override
    public void initView(View viewRoot) {
        ImmersionBar.with(this).reset().navigationBarColor(R.color.white).statusBarColor(R.color.color_927e76).init();
        // Registers this activity for layout passes; onGlobalLayout uses them to detect the soft
        // keyboard opening and closing.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        viewRoot.findViewById(R.id.image_back).setOnClickListener(v -> finish());
        tvCode=viewRoot.findViewById(R.id.tv_code);
        tvTitle=viewRoot.findViewById(R.id.text_title);
        imageClear=viewRoot.findViewById(R.id.image_clear);
        checkBox=findViewById(R.id.cb_check);
        iv_bg_top=findViewById(R.id.iv_bg_top);
        edPhone=viewRoot.findViewById(R.id.ed_phone);
        edPhone.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
            }
        });
        edCode=viewRoot.findViewById(R.id.ed_code);
        edCode.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                checkLoginEnable();
            }
        });
        tvLogin=findViewById(R.id.tv_login);
        tvLogin.setOnClickListener(v -> {
            // Login needs the agreement box ticked; otherwise the privacy dialog asks, and
            // agreeing ticks the box and logs in with the current field values.
            if(checkBox.isChecked()) {
                presenter.clickLogin(edPhone.getText().toString().trim(), edCode.getText().toString().trim());
            }else {
                PrivacyDialog.showDialog(getSupportFragmentManager(), presenter.getLoginType(), 2).setOnDismissListener(isAgree -> {
                    if(Boolean.TRUE.equals(isAgree)){
                        //同意协议，登录
                        checkBox.setChecked(true);
                        presenter.clickLogin(edPhone.getText().toString().trim(), edCode.getText().toString().trim());
                    }
                });
            }
        });
        tvPrivacy=findViewById(R.id.tv_tip1);
        // The span offsets fit this exact text: 7..13 covers 《用户协议》, 14..20 covers 《登录政策》, and 20
        // to length-1 covers the space and 《隐私政策》, leaving the trailing space out; the grey colour
        // runs from 7 to the end. Changing the wording means recounting every offset.
        SpannableString spStr=new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》 ");
        spStr.setSpan(new ForegroundColorSpan(0xFF999999), 7, spStr.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spStr.setSpan(new AgreementClickableSpan(AgreementType.TYPE_AGREE,this),7,13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AgreementClickableSpan(AgreementType.TYPE_LOGIN,this),14,20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spStr.setSpan(new AgreementClickableSpan(AgreementType.TYPE_SECRET,this),20,spStr.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A transparent highlight hides the tap flash on the clickable spans; LinkMovementMethod
        // is what lets those spans receive taps at all.
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        tvPrivacy.setText(spStr);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });
        tvCode.setOnClickListener(view -> {
            presenter.getCode(edPhone.getText().toString().trim());
        });
        imageClear.setOnClickListener(view -> {
            edPhone.setText("");
        });
        linePhone = viewRoot.findViewById(R.id.line1);
        lineCode = viewRoot.findViewById(R.id.line2);
        pbLoading =viewRoot.findViewById(R.id.pb_loading);
        tvDesc =viewRoot.findViewById(R.id.tv_desc);
        bottomBg =viewRoot.findViewById(R.id.view_bottom_bg);

        // Raises the keyboard on the phone field 500 ms after setup, which in turn triggers the
        // slide-up check in onGlobalLayout.
        edPhone.postDelayed(()->{
            Util.Keyboard.showKeyBoard(edPhone);
        },500);
    }

    /**
     * Locks the code button and shows "60s"; each 1000 ms tick on the main thread decrements
     * timeSecond and shows, e.g., "59s". At 0 the timer is cancelled and set to null before
     * checkLoginEnable runs, so the button can be enabled again for a valid number.
     */
    public void startTimer() {
        tvCode.setEnabled(false);
        timeSecond = 60;
        tvCode.setText(timeSecond + "s");
        tvCode.setTextColor(ContextCompat.getColor(this,R.color.color_999999));
        timer = CoroutineLRZContext.Create(new Task<String>() {
            @Override
            public String submit() {
                timeSecond--;
                return timeSecond + "s";
            }
        }).subscribe(msg -> {
            if (timeSecond == 0) {
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                tvCode.setText("获取验证码");
                checkLoginEnable();
            } else {
                tvCode.setText(msg);
            }
        }).thread(Dispatcher.MAIN).interval(1000).execute();
    }

    /**
     * Runs on every edit and when the countdown ends. For "13800000000" with no countdown, the
     * code button is enabled in full colour; a wrong length, a first digit other than 1, or a
     * running timer leaves it disabled in the faded colour. Login is enabled when the number is
     * valid and the code is non-empty.
     */
    public void checkLoginEnable(){
        String phone = edPhone.getText().toString().trim();
        String code = edCode.getText().toString().trim();
        imageClear.setVisibility(TextUtils.isEmpty(phone)?View.GONE:View.VISIBLE);
        if(TextUtils.isEmpty(phone)|| !isPhoneNumber(phone) || timer!=null){
            tvCode.setEnabled(false);
            tvCode.setTextColor(ContextCompat.getColor(this,R.color.color_7fff865c));
        }else{
            tvCode.setEnabled(true);
            tvCode.setTextColor(ContextCompat.getColor(this,R.color.color_ff865c));
        }
        tvLogin.setEnabled(!TextUtils.isEmpty(phone)&& isPhoneNumber(phone) &&!TextUtils.isEmpty(code));
    }

    /**
     * Last measured keyboard height in px, so repeated layout passes with no change return early.
     */
    private int mLastKeyboardHeight;

    // Slides the form up while the soft keyboard covers the login button, and back down when it hides.
    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        edPhone.getWindowVisibleDisplayFrame(r);
        int height = edPhone.getRootView().getHeight();
        // Root view height minus the bottom of the visible frame approximates the keyboard height;
        // it is 0 when the keyboard is hidden.
        int visibleHeight = height - r.bottom;
        if (mLastKeyboardHeight == visibleHeight) {
            return;
        }
        mLastKeyboardHeight = visibleHeight;
        // Slides up only when the keyboard is taller than 200 px and reaches at least the gap
        // below the login button; any other change slides back down if the form was up.
        if (visibleHeight > 200 && height - tvLogin.getBottom() <= visibleHeight) {
            keyboardShow = true;
            mLastKeyboardHeight = visibleHeight;
            ValueAnimator animator = ValueAnimator.ofInt(0, 100);
            animator.setDuration(100);
            // Animates 0..100 over 100 ms and passes it to setUiChange as a 0..1 fraction.
            animator.addUpdateListener(animation -> setUiChange(((int) animation.getAnimatedValue())/100f));
            animator.start();
        } else {
            if(keyboardShow) {
                keyboardShow = false;
                ValueAnimator animator = ValueAnimator.ofInt(100, 0);
                animator.setDuration(100);
                animator.addUpdateListener(animation -> setUiChange(((int) animation.getAnimatedValue())/100f));
                animator.start();
            }
        }
    }

    /**
     * A flag of 0 is the resting layout and 1 is fully raised: each listed view moves up by 100dp
     * times flag, while the description and top image fade out. For example, flag 0.5 gives -50dp
     * and alpha 0.5. Views not listed here stay in place.
     */
    private void setUiChange(float flag){
        float translationY = -Util.Size.dp2px(100)*flag;
        tvDesc.setAlpha(1-flag);
        iv_bg_top.setAlpha(1-flag);
        tvDesc.setTranslationY(translationY);
        iv_bg_top.setTranslationY(translationY);
        bottomBg.setTranslationY(translationY);
        edPhone.setTranslationY(translationY);
        edCode.setTranslationY(translationY);
        imageClear.setTranslationY(translationY);
        tvCode.setTranslationY(translationY);
        tvLogin.setTranslationY(translationY);
        checkBox.setTranslationY(translationY);
        tvPrivacy.setTranslationY(translationY);
        lineCode.setTranslationY(translationY);
        linePhone.setTranslationY(translationY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no more ticks reach the views of a destroyed screen.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Checks only a leading "1" and 11 characters; the other characters are not checked, so
     * "1abcdefghij" passes.
     */
    public boolean isPhoneNumber(String val) {
        return val.startsWith("1") && val.length() == 11;
    }

}
