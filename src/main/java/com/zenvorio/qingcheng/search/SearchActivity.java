/*
 * Search input screen with no query handling of its own; SearchPresenter and SearchModel are
 * empty. The keyboard is shown 300 ms after setup and again whenever the field becomes empty. It
 * is hidden on an editor action, on any touch-down, and on pause. The clear button is visible only
 * while the field holds text.
 */
package com.zenvorio.qingcheng.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.qingcheng.R;

public class SearchActivity extends YLBaseActivity<SearchPresenter> {

    private EditText mSearchEt;
    private ImageView mIvSearchClear;

    /**
     * Starts this screen from any activity with a plain explicit intent.
     */
    public static void startSelf(Activity activity) {
        activity.startActivity(new Intent(activity, SearchActivity.class));
    }

    @Override
    @SuppressLint("InflateParams")
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_search, null);
    }

    @Override
    public void initView(View viewRoot) {
        // With a transparent status bar, the content is drawn beneath it.
        ImmersionBar
                .with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        viewRoot.findViewById(R.id.iv_back).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                finish();
            }
        });
        mIvSearchClear = viewRoot.findViewById(R.id.iv_search_clear);
        mSearchEt = viewRoot.findViewById(R.id.et_search);
        // Posting with a 300 ms delay makes the keyboard request run after initView has returned.
        mSearchEt.postDelayed(()-> Util.Keyboard.showKeyBoard(mSearchEt),300);
        // Returning false leaves the action to the default handling. The listener only hides the
        // keyboard and runs no search.
        mSearchEt.setOnEditorActionListener((view, actionId, event) -> {
            Util.Keyboard.hideKeyBoard(mSearchEt);
            return false;
        });
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text. Emptying the field, by typing
                // or by clearSearchText, hides it and schedules the keyboard again.
                if (!TextUtils.isEmpty(s.toString())) {
                    mIvSearchClear.setVisibility(View.VISIBLE);
                } else {
                    mIvSearchClear.setVisibility(View.GONE);
                    clearSearchText();
                    mSearchEt.postDelayed(()-> Util.Keyboard.showKeyBoard(mSearchEt),300);
                }
            }
        });
        // These are the same steps as the empty-text branch. Clearing a non-empty field also fires
        // afterTextChanged, which repeats them.
        mIvSearchClear.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                clearSearchText();
                mIvSearchClear.setVisibility(View.GONE);
                mSearchEt.postDelayed(()-> {
                    Util.Keyboard.showKeyBoard(mSearchEt);
                },300);
            }
        });
    }

    private void clearSearchText() {
        // The field's Editable is replaced across 0..length in place, so text watchers see the
        // change.
        mSearchEt.getEditableText().replace(0, mSearchEt.getEditableText().length(), "");
    }

    @Override
    public void onPause() {
        // mSearchEt is null until initView runs, and the guard skips the keyboard work in that
        // case.
        if(mSearchEt!=null){
            Util.Keyboard.hideKeyBoard(mSearchEt);
            mSearchEt.clearFocus();
        }

        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down on the screen hides the keyboard, including one inside the field,
        // before the event reaches any view. Calling super keeps normal dispatch.
        if(ev.getAction()== MotionEvent.ACTION_DOWN){
            Util.Keyboard.hideKeyBoard(mSearchEt);
        }
        return super.dispatchTouchEvent(ev);
    }
}
