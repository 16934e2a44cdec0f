/*
 * Feedback form with a problem field, a contact field and a submit button that is enabled only
 * while both fields are non-blank after trimming. Every edit to either field calls
 * presenter.checkCommitEnable, and a submit tap calls presenter.commit. The presenter reads and
 * writes the public view fields directly, so initView must assign them before the first check.
 * finishSelf lets the presenter close the screen once a submission succeeds.
 */
package com.zenvorio.qingcheng.personal.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.widget.SimpleTextWatcher;

public class FeedBackActivity extends YLBaseActivity<FeedBackPresenter> {
    private AppCompatImageView mBack;
    private TextView mTitle;
    /**
     * These fields are public because FeedBackPresenter reads their text and clears them.
     */
    public EditText mContentEd;
    public EditText mInformationEd;
    public TextView mCommitBtn;

    public static void startSelf(Context context) {
        context.startActivity(new Intent(context, FeedBackActivity.class));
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
        return inflater.inflate(R.layout.activity_feedback, null);
    }

    @Override
    public void initView(View viewRoot) {
        mBack = findViewById(R.id.title_back);
        mTitle = findViewById(R.id.title_name);
        mContentEd = findViewById(R.id.feedback_edit_content);
        mInformationEd = findViewById(R.id.feedback_edit_information);
        mCommitBtn = findViewById(R.id.feedback_commit_btn);

        mTitle.setText(getString(R.string.feed_back_title));
        // Text watchers fire only on later changes, so this first call sets the button state for
        // the empty form at once.
        presenter.checkCommitEnable();
        initListener();
    }

    private void initListener() {
        mContentEd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.checkCommitEnable();
            }
        });
        mInformationEd.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                presenter.checkCommitEnable();
            }
        });
        mCommitBtn.setOnClickListener(view -> {
            presenter.commit();
        });
        mBack.setOnClickListener(
                view -> {
                    finish();
                }
        );
        // The Enter key is consumed in the contact field, so it can never insert a line break;
        // every other key passes through.
        mInformationEd.setOnKeyListener((view, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
            return false;
        });
        // The contact field is single-line, and text longer than the width is cut off with an
        // ellipsis at the end.
        mInformationEd.setSingleLine(true);
        mInformationEd.setMaxLines(1);
        mInformationEd.setEllipsize(TextUtils.TruncateAt.END);
    }
    /**
     * Public hook so the presenter can close the screen after a successful submit.
     */
    public void finishSelf(){
        finish();
    }
}
