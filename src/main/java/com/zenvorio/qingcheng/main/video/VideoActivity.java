/*
 * Hosts a VideoFragment and passes it every extra from the launching intent. The static starters
 * differ only in the extras they set: a page type, a movie object, an optional position, or a bare
 * movie id. onCreate makes sure page_type is always present before the fragment is created. For
 * TYPE_DEFAULT it swaps the back button for a mode-switch button, which saves the normal run mode
 * and relaunches from the splash screen.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lrz.multi.MultiData;
import com.zenvorio.common.ui.base.BaseActivity;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.data.AppMode;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;
import com.zenvorio.qingcheng.splash.SplashActivity;

public class VideoActivity extends BaseActivity{

    /**
     * page_type TYPE_DEFAULT shows the mode-switch button and hides the back button.
     */
    public static void startDefault(Context context){
        Intent intent = new Intent(context,VideoActivity.class);
        intent.putExtra("page_type",PlayPageType.TYPE_DEFAULT);
        context.startActivity(intent);
    }

    /**
     * Sets no page_type, so onCreate treats this launch as TYPE_PLAYER.
     */
    public static void start(Context context, MovieItem movie){
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("movie",movie);
        context.startActivity(intent);
    }

    public static void start(Context context, MovieItem movie,int position){
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("movie",movie);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    /**
     * Passes only the movie id and position and no MovieItem. The fragment reads whichever key is
     * present.
     */
    public static void start(Context context, int movieId,int position){
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("movie_id",movieId);
        intent.putExtra("position",position);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_video);

        // Makes the status bar transparent with dark icons and gives the navigation bar a dark
        // colour.
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoDarkModeEnable(true)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .navigationBarColor(R.color.color_222222)
                .init();


        Bundle bundle = getIntent().getExtras();
        // Defaults to TYPE_PLAYER and is written back so the fragment always receives a page_type.
        int type = getIntent().getIntExtra("page_type",PlayPageType.TYPE_PLAYER);
        bundle.putInt("page_type",type);
        VideoFragment videoFragment = new VideoFragment();
        videoFragment.setArguments(bundle);
        // The fragment fills the container and replaces any fragment already there. Allowing state
        // loss keeps the commit from throwing when state has already been saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fragment_container, videoFragment)
                .commitAllowingStateLoss();

        View back = findViewById(R.id.iv_back);
        // The back button shows in every mode except TYPE_DEFAULT, which hides it below.
        back.setOnClickListener(v -> finish());
        if(type == PlayPageType.TYPE_DEFAULT){
            View textMode = findViewById(R.id.text_change_mode);
            textMode.setVisibility(View.VISIBLE);
            back.setVisibility(View.GONE);
            textMode.setOnClickListener(new OnTimeClickListener() {
                @Override
                public void onTimeClick(View v) {
                    // Saves the normal run mode, then restarts from the splash screen in a cleared task so
                    // that no earlier screen stays on the back stack.
                    MultiData.DATA.get(UserSettingConf.class).setRunMode(AppMode.MODE_NORMAL);
                    Intent intent = new Intent(v.getContext(),SplashActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            });
        }



    }


}
