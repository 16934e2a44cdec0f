/*
 * Supplies the theatre-mode player overlay, whose only control here is a mute button. A tap flips
 * the engine's mute state when an engine is held, but the icon is not changed by the tap. The icon
 * is set from the engine in show(), and from the new value in onMuteChange(), which also saves
 * that value to VideoPlayConf through MultiData.
 */
package com.zenvorio.player.ylplayer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lrz.multi.MultiData;
import com.zenvorio.data.conf.VideoPlayConf;
import com.zenvorio.player.R;

public class TheaterPlayerUI extends AbsYLPlayerUI {

    private FrameLayout rootView;
    private ImageView imageMute;

    @Override
    public View OnCreateView(ViewGroup root) {
        // Inflated with a null parent, so layout params declared on the layout's root are not
        // applied at this point.
        rootView = (FrameLayout) LayoutInflater.from(root.getContext()).inflate(R.layout.ui_player_theater, null);

        imageMute = rootView.findViewById(R.id.image_mute);
        imageMute.setOnClickListener(v -> {
            // Both the reference and its target are checked, since either may be missing; the icon
            // is left for show() and onMuteChange to update.
            if (playerEngine != null && playerEngine.get() != null) {
                playerEngine.get().setMute(!playerEngine.get().getMute());
            }
        });
        return rootView;
    }

    @Override
    public int getRootID() {
        return R.id.root_theater;
    }

    @Override
    public void show() {
        super.show();
        if (imageMute == null || playerEngine == null || playerEngine.get() == null) {
            return;
        }
        if (playerEngine.get().getMute()) {
            imageMute.setImageResource(R.drawable.ic_volume_close);
        } else {
            imageMute.setImageResource(R.drawable.ic_volume_open);
        }
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void onMuteChange(boolean mute) {
        // The value is saved before the icon check, so it is stored even when the view has not
        // been created.
        MultiData.DATA.get(VideoPlayConf.class).setMute(mute);
        if (imageMute != null) {
            if (mute) {
                imageMute.setImageResource(R.drawable.ic_volume_close);
            } else {
                imageMute.setImageResource(R.drawable.ic_volume_open);
            }
        }
    }
}
