/*
 * Shows the account balance read from the stored UserInfoBean and routes taps to the screens
 * around it. initView caches the views in fields, sets the title and balance, and only then
 * registers this activity as the one click listener for the back arrow, recharge button and the
 * two record rows. The single onClick switch on the view id decides which screen opens.
 * AccountPresenter and AccountModel add no behaviour.
 */
package com.zenvorio.qingcheng.personal.account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.record.RechargeRecordActivity;
import com.zenvorio.qingcheng.personal.record.use.RechargeUseActivity;
import com.zenvorio.qingcheng.user.recharge.RechargeActivity;

public class AccountActivity extends YLBaseActivity<AccountPresenter> implements View.OnClickListener {
    private AppCompatImageView mBack;
    private TextView mTitle;
    private TextView mAccountMoney;
    private TextView mAccountTicket;
    private TextView mAccountRechargeBtn;
    private Group mTicketGroup;
    private RelativeLayout mRechargeRoot;
    private RelativeLayout mUseRoot;


    /**
     * Launches the account screen with an explicit intent that carries no extras.
     */
    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, AccountActivity.class));
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_account, null);
    }

    @Override
    public void initView(View viewRoot) {
        // Views are kept in fields so that initListener and onClick can reach them after initView
        // returns.
        mBack = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_name);
        mAccountMoney = findViewById(R.id.account_money);
        mAccountTicket = findViewById(R.id.account_ticket);
        mAccountRechargeBtn = findViewById(R.id.account_recharge_btn);
        mTicketGroup = findViewById(R.id.account_ticket_group);
        mRechargeRoot = findViewById(R.id.account_list_recharge_root);
        mUseRoot = findViewById(R.id.account_list_use_root);

        mTitle.setText(getString(R.string.personal_account));
        // Joining the value to a string turns the amount into text, so the CharSequence overload
        // of setText runs, not the one that takes a resource id; the balance is read once per
        // initView.
        mAccountMoney.setText("" + MultiData.DATA.get(UserInfoBean.class).getAmount());
        // Must stay after the lookups above, or the listener setup would hit null fields.
        initListener();

    }

    private void initListener() {
        mBack.setOnClickListener(this);
        mAccountRechargeBtn.setOnClickListener(this);
        mRechargeRoot.setOnClickListener(this);
        mUseRoot.setOnClickListener(this);
    }


    /**
     * NonConstantResourceId is suppressed because the switch below uses R.id values as case
     * labels.
     */
    @SuppressLint({"NonConstantResourceId"})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;

            case R.id.account_recharge_btn:
                // Unlike the two record screens, the recharge screen gets an extra argument of 1.
                RechargeActivity.startSelf(this, 1);
                break;
            case R.id.account_list_recharge_root:
                RechargeRecordActivity.startSelf(this);
                break;
            case R.id.account_list_use_root:
                RechargeUseActivity.startSelf(this);
                break;
            // Clicks from any other view are ignored.
            default:
                break;
        }
    }
}
