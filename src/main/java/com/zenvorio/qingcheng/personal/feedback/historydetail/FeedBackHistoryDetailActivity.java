/*
 * Shows one past feedback entry: the user's question and, when present, the service reply.
 * startSelf passes both strings as intent extras under PROBLEM and REPLY. The presenter reads them
 * back in initData and writes them into the public views that this activity binds in initView. The
 * bottom button opens a new feedback form, and the back arrow closes the screen.
 */
package com.zenvorio.qingcheng.personal.feedback.historydetail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.personal.feedback.FeedBackActivity;

/**
 * 反馈历史详情
 */
public class FeedBackHistoryDetailActivity extends YLBaseActivity<FeedBackHistoryDetailPresenter> {

    /**
     * Either string may be null; the presenter hides the reply block when reply is null or empty.
     */
    public static void startSelf(Context context, String problem, String reply) {
        Intent intent = new Intent(context, FeedBackHistoryDetailActivity.class);
        intent.putExtra(PROBLEM,problem);
        intent.putExtra(REPLY,reply);
        context.startActivity(intent);
    }

    public static final String PROBLEM = "problem";
    public static final String REPLY = "reply";

    private TextView mTitle;
    /**
     * Public so the presenter can set text and visibility on these views directly.
     */
    public FrameLayout mCommitBtn;
    public TextView mUser;
    public TextView mService;
    public FrameLayout mServiceRoot;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        ImmersionBar.with(this)
                .transparentStatusBar() //透明状态栏，不写默认透明色
                .statusBarDarkFont(true) //5.0以上系统状态栏深色字体、图标
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR) // 显示导航栏
                .navigationBarColor(R.color.white)
                .init();
        return inflater.inflate(R.layout.activity_feedback_history_detail, null);
    }

    @Override
    public void initView(View viewRoot) {
        findViewById(R.id.title_back).setOnClickListener(view -> finish());
        mTitle = findViewById(R.id.title_name);
        mCommitBtn = findViewById(R.id.feedback_history_btn);
        mUser = findViewById(R.id.feedback_history_user);
        mService = findViewById(R.id.feedback_history_service);
        mServiceRoot = findViewById(R.id.feedback_history_service_root);

        mTitle.setText(getString(R.string.feed_back_history_title));
        // Opens a fresh feedback form without finishing this screen.
        mCommitBtn.setOnClickListener(view -> FeedBackActivity.startSelf(this));

    }
}
