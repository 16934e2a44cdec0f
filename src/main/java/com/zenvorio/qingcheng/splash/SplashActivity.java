/*
 * The view side of the splash: SplashPresenter decides what happens and calls back here to show
 * the two privacy dialogs, go to basic mode or show the splash ad, and the dialogs' results go
 * back to the presenter as onAgree or onDecline.
 */
package com.zenvorio.qingcheng.splash;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.zenvorio.ad.AdInit;
import com.zenvorio.ad.base.AdCode;
import com.zenvorio.ad.base.AdManager;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.common.ui.mvp.YLBaseActivity;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.dialog.PrivacyCancelDialog;
import com.zenvorio.qingcheng.dialog.PrivacyConfirmDialog;
import com.zenvorio.qingcheng.main.MainActivity;
import com.zenvorio.qingcheng.main.video.VideoActivity;

/**
 * The launcher. A first run asks for the privacy agreement; declining it twice leads to basic mode.
 */
public class SplashActivity extends YLBaseActivity<SplashPresenter> {

    /**
     * Set by the first toMain call; the ad callback can report more than one code (SUCCESS and
     * then CLOSE), so this keeps MainActivity from being started twice.
     */
    private boolean toMain;

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.activity_splash, null);
    }

    @Override
    public void initView(View contentView) {
    }

    public void showPrivacyConfirm() {
        PrivacyConfirmDialog.showSelf(getSupportFragmentManager()).setOnDismissListener(agree -> {
            // The dialogs are also dismissed when this screen goes away.
            if (isFinishing()) return;
            // A null result counts as a refusal, since Boolean.TRUE.equals is false for null; a
            // first refusal only leads to the second dialog.
            if (Boolean.TRUE.equals(agree)) {
                presenter.onAgree();
            } else {
                showPrivacyCancel();
            }
        });
    }

    public void showPrivacyCancel() {
        PrivacyCancelDialog.showSelf(getSupportFragmentManager()).setOnDismissListener(agree -> {
            if (isFinishing()) return;
            if (Boolean.TRUE.equals(agree)) {
                presenter.onAgree();
            } else {
                // Only this second refusal stores basic mode.
                presenter.onDecline();
            }
        });
    }

    public void toBaseMode() {
        VideoActivity.startDefault(this);
        // Finishing the splash keeps it out of the back stack behind the video screen.
        finish();
    }

    /**
     * Any result other than "shown" (skipped, closed, watched, no ad) ends the splash.
     */
    public void showSplashAd() {
        AdManager.with(this, AdInit.SPLASH)
                .request(findViewById(R.id.splash_ad_container), new AdRequest(0, 0))
                .subscribe(code -> {
                    if (code != AdCode.SUCCESS) toMain();
                });
    }

    private void toMain() {
        if (toMain) return;
        toMain = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
