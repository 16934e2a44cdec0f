/*
 * Shows the personalised-recommendation text and one toggle whose selected state mirrors the
 * personalRecommendOk flag in UserSettingConf. On open, the stored flag sets the toggle. Each tap
 * flips the selected state and writes the new value straight back, so the stored setting and the
 * toggle stay in step. The close icon finishes the screen.
 */
package com.zenvorio.qingcheng.personal.about;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;

/**
 * 个性化推荐页面
 */
public class PersonalRecommendActivity extends BaseActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unlike the other screens, the status bar here is white rather than transparent; bars are
        // set up before setContentView.
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.white)
                .init();
        setContentView(R.layout.activity_personal_recommend);
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText(getResources().getString(R.string.personal_recommend_content));
        findViewById(R.id.image_cancel).setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                finish();
            }
        });
        ImageView iv_btn = findViewById(R.id.iv_btn);
        iv_btn.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                // The view's selected state is the only record of the current value: for example,
                // selected true becomes false, shows as off and is saved as false.
                boolean select = !iv_btn.isSelected();
                iv_btn.setSelected(select);
                MultiData.DATA.get(UserSettingConf.class).setPersonalRecommendOk(select);
            }
        });
        // The stored value is applied after the listener is attached; setSelected does not fire
        // click listeners, so opening the screen writes nothing back.
        boolean personalRecommendOk = MultiData.DATA.get(UserSettingConf.class).getPersonalRecommendOk();
        iv_btn.setSelected(personalRecommendOk);
    }
}
