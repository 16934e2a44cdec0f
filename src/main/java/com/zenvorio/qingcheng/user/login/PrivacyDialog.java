/*
 * Privacy-consent dialog shown before login or bind. showDialog packs the login type and a from
 * value into the arguments, and initIntentData unpacks them into the public fields. initView
 * labels the agree button, builds the agreement sentence with clickable links, and dismisses with
 * true on agree or false on cancel.
 */
package com.zenvorio.qingcheng.user.login;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.zenvorio.common.ui.base.BaseDialogFragment;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.AgreementClickableSpan;
import com.zenvorio.qingcheng.widget.AgreementType;

public class PrivacyDialog extends BaseDialogFragment<Boolean> {
    /**
     * Defaults to 0 (TYPE_LOGIN) when the arguments lack the key; only a value of TYPE_BIND
     * changes the view.
     */
    public int type;
    /**
     * Starts at 2 and keeps 2 when arguments are present but lack the key.
     */
    public int from=2;

    public PrivacyDialog(){}
    @SuppressLint("InflateParams")
    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_login_privacy,null);
    }

    @Override
    public void initIntentData() {
        Bundle bundle = getArguments();
        if(bundle!=null){
            type = bundle.getInt(LoginConstant.key_login_type, LoginConstant.TYPE_LOGIN);
            from = bundle.getInt(LoginConstant.key_privacy_from,2);
        }
    }

    @Override
    public void initView(View contentView) {
        TextView tvPrivacy = contentView.findViewById(R.id.tv_privacy);
        Button btAgree = contentView.findViewById(R.id.bt_agree);
        Button btCancel = contentView.findViewById(R.id.bt_cancel);
        btAgree.setOnClickListener(v -> dismissAllowingStateLoss(true));
        btCancel.setOnClickListener(v -> dismissAllowingStateLoss(false));
        // TYPE_LOGIN_BIND also equals 1, so it gets the bind label too.
        if(type==LoginConstant.TYPE_BIND){
            btAgree.setText("同意并绑定");
        }

        SpannableString spannableString = new SpannableString("我已阅读并同意《用户协议》和《登录政策》 《隐私政策》");
        // Offsets index the 27-character sentence. Dark grey runs from 7 to the end; 7 to 13
        // covers 《用户协议》, 14 to 20 covers 《登录政策》, and 20 to 27 covers the space plus 《隐私政策》. Each
        // range opens its own AgreementType, and editing the text means moving these numbers.
        spannableString.setSpan(new ForegroundColorSpan(0xFF222222), 7, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementClickableSpan(AgreementType.TYPE_AGREE,contentView.getContext()), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementClickableSpan(AgreementType.TYPE_LOGIN,contentView.getContext()), 14, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AgreementClickableSpan(AgreementType.TYPE_SECRET,contentView.getContext()), 20, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The transparent highlight hides the tap background on the links, and LinkMovementMethod
        // is what lets the clickable spans receive taps.
        tvPrivacy.setHighlightColor(Color.TRANSPARENT);
        tvPrivacy.setText(spannableString);
        tvPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static PrivacyDialog showDialog(FragmentManager fragmentManager, int type,int from){
        Bundle bundle=new Bundle();
        bundle.putInt(LoginConstant.key_login_type,type);
        bundle.putInt(LoginConstant.key_privacy_from,from);
        PrivacyDialog dialog=new PrivacyDialog();
        dialog.setArguments(bundle);
        // Tagged with the class name so the fragment can be found in the manager by that tag.
        dialog.show(fragmentManager,PrivacyDialog.class.getName());
        return dialog;
    }
}
