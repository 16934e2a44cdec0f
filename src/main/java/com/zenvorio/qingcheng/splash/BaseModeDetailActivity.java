/*
 * A screen with a back button that only closes it and an enter button that stores basic mode as
 * the run mode, opens the video screen and closes this activity together with those below it of
 * the same affinity.
 */
package com.zenvorio.qingcheng.splash;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.AppMode;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.main.video.VideoActivity;

/**
 * Explains basic mode (opened from the privacy dialog's link) and can enter it.
 */
public class BaseModeDetailActivity extends BaseActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_mode_detail);
        findViewById(R.id.base_mode_back).setOnClickListener(v -> finish());
        findViewById(R.id.base_mode_enter).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // The mode is saved before the video screen starts; it also makes later launches
                // skip the privacy dialog, because SplashPresenter.initData goes straight to basic
                // mode while the agreement is not accepted and the mode is basic.
                MultiData.DATA.get(UserSettingConf.class).setRunMode(AppMode.MODE_BASE);
                VideoActivity.startDefault(BaseModeDetailActivity.this);
                // The splash screen with its dialog below this one goes too.
                finishAffinity();
            }
        });
    }
}
