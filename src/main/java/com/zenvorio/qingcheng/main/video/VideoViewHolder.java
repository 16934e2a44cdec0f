/*
 * Binds one feed entry, a MovieItem holding a single episode, to the play item layout: title,
 * total episode count, cover, follow icon and count, episode name, next-episode link and unlock
 * panel. initView finds the views once, routes clicks through proxyClick and, in basic run mode,
 * hides the follow and episode-count views. A full bind refreshes everything, while a payload bind
 * refreshes only the follow views or only the unlock panel, chosen by view id. The unlock panel
 * reads the user's VIP flag, the balance and three global switches from MultiData on every bind.
 */
package com.zenvorio.qingcheng.main.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lrz.multi.MultiData;
import com.zenvorio.common.GlideUtil;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.data.AppMode;
import com.zenvorio.data.conf.AppAdsCfgBean;
import com.zenvorio.data.conf.AppCoinCfgBean;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class VideoViewHolder extends BaseViewHolder<MovieItem> {

    public ImageView imageLike, imageCover;
    public TextView textTitle, textSet, textLike, textNum, textCoinUnlock, textNext, textVipUnlock;
    public ViewGroup llUnlock,llUnlockCoin,llUnlockVip,llUnlockAd;
    public ImageView imageCoinUnlock, imageVipUnlock;

    public VideoViewHolder(Context context, ViewGroup parent) {
        super(context, parent, R.layout.item_video_play);
    }

    @Override
    public void initView() {
        textVipUnlock = itemView.findViewById(R.id.text_unlock_vip);
        imageCoinUnlock = itemView.findViewById(R.id.image_unlock_coin);
        imageVipUnlock = itemView.findViewById(R.id.image_unlock_vip);
        imageCover = itemView.findViewById(R.id.image_cover);
        imageLike = itemView.findViewById(R.id.image_follow);
        textTitle = itemView.findViewById(R.id.text_movie_title);
        textSet = itemView.findViewById(R.id.text_movie_set);
        textLike = itemView.findViewById(R.id.text_follow_num);
        textNum = itemView.findViewById(R.id.text_movie_num);
        textNext = itemView.findViewById(R.id.text_next);
        llUnlock=itemView.findViewById(R.id.ll_unlock);
        textCoinUnlock = itemView.findViewById(R.id.text_unlock_money);
        llUnlockVip=itemView.findViewById(R.id.ll_unlock_vip);
        llUnlockCoin=itemView.findViewById(R.id.ll_unlock_money);
        llUnlockAd=itemView.findViewById(R.id.ll_unlock_ad);
        // Kept as a local because it is needed only for click routing and for hiding in basic
        // mode.
        RelativeLayout rlNum=itemView.findViewById(R.id.rl_movie_num);
        //点击事件的代理
        proxyClick(imageLike,textLike,rlNum,textNext);
        // initUnlockUi later sets its visibility again from the ads switch, so this hiding only
        // lasts until the first bind.
        // 关闭广告解锁按钮
        llUnlockAd.setVisibility(View.GONE);
        //点击事件的代理
        proxyClick(llUnlockVip,llUnlockCoin,llUnlockAd);

        // Basic mode hides the follow button, follow count and episode count block.
        if(MultiData.DATA.get(UserSettingConf.class).getRunMode()== AppMode.MODE_BASE){
            imageLike.setVisibility(View.GONE);
            rlNum.setVisibility(View.GONE);
            textLike.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(MovieItem data) {
        textTitle.setText(data.getName());
        // Shows the total episode count, so 12 gives 更新至12集, formatted with the default locale.
        textNum.setText(String.format(Locale.getDefault(),"更新至%d集",data.getTotalCnt()));
        GlideUtil.load(imageCover, data.imgUrl);
        if(data.isInShelf()){
            imageLike.setImageResource(R.drawable.vector_follow_already);
        } else{
            imageLike.setImageResource(R.drawable.vector_follow);
        }
        // An entry without episodes shows an empty episode name.
        textSet.setText(data.getList().isEmpty()?"":data.getList().get(0).name);
        initUnlockUi(data);
        // Next is shown while episodeId minus movieId is below the total: movieId 1000, episodeId
        // 1004 and totalCnt 10 give 4 < 10, so it shows, while episodeId 1010 hides it.
        boolean showNext=!data.getList().isEmpty() && data.getEpisodeId() - data.getMovieId() < data.getTotalCnt();
        textNext.setVisibility(showNext ?View.VISIBLE:View.GONE);
        textLike.setText(formatFollowNum(data.getFollowNum()));
    }

    private void initUnlockUi(MovieItem data) {
        // The whole panel stays hidden when there is no episode, when the episode is free or when
        // the user is VIP, and the button styles and switches below are then left as they were.
        if(data.getList().isEmpty()||
                data.getList().get(0).isFree()||
                MultiData.DATA.get(UserInfoBean.class).isUserVip()){
            llUnlock.setVisibility(View.GONE);
            return;
        }
        llUnlock.setVisibility(View.VISIBLE);
        textCoinUnlock.setText(String.format(Locale.getDefault(),"%d阅点解锁本集",data.getList().get(0).getPrice()));
        // With enough balance for the price, say 50 against 30, the coin button gets the filled
        // shape and 614100 text while the VIP button gets the stroke shape; otherwise the two
        // styles swap.
        if(MultiData.DATA.get(UserInfoBean.class).getAmount()>=data.getList().get(0).getPrice()){
            textCoinUnlock.setTextColor(itemView.getResources().getColor(R.color.color_614100));
            textVipUnlock.setTextColor(itemView.getResources().getColor(R.color.color_f1e2c6));
            imageCoinUnlock.setImageResource(R.drawable.vector_use_coin_614100);
            imageVipUnlock.setImageResource(R.drawable.vector_open_vip_f1e2c6);
            llUnlockCoin.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
            llUnlockVip.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
        }else{
            textCoinUnlock.setTextColor(itemView.getResources().getColor(R.color.color_f1e2c6));
            textVipUnlock.setTextColor(itemView.getResources().getColor(R.color.color_614100));
            imageCoinUnlock.setImageResource(R.drawable.vector_use_coin);
            imageVipUnlock.setImageResource(R.drawable.vector_open_vip);
            llUnlockCoin.setBackgroundResource(R.drawable.shape_f1e2c6_stroke_32);
            llUnlockVip.setBackgroundResource(R.drawable.shape_f1e2c6_edd4a9_32);
        }
        //<1>VIP是否处于开启状态
        if(MultiData.DATA.get(AppVipCfgBean.class).getSwitchStatus() ==  2){
            //隐藏VIP解锁按钮
            llUnlockVip.setVisibility(View.GONE);
        }else{
            //显示VIP解锁按钮
            llUnlockVip.setVisibility(View.VISIBLE);
        }

        //<2>阅点是否处于开启状态
        if(MultiData.DATA.get(AppCoinCfgBean.class).getSwitchStatus()==2){
            //隐藏阅点解锁按钮
            llUnlockCoin.setVisibility(View.GONE);
        }else{
            //显示阅点解锁按钮
            llUnlockCoin.setVisibility(View.VISIBLE);
        }
        //<3>广告是否处于开启状态
        if(MultiData.DATA.get(AppAdsCfgBean.class).getSwitchStatus()==2){
            //隐藏广告解锁按钮
            llUnlockAd.setVisibility(View.GONE);
        }else{
            //显示广告解锁按钮
            llUnlockAd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(MovieItem data, List<Object> payloads) {
        for (Object objId : payloads) {
            // Payloads are view ids: R.id.image_follow refreshes only the follow icon and count,
            // R.id.ll_unlock reruns the unlock panel, and any other payload is ignored. Several
            // ids in one list are each applied.
            if (objId instanceof Integer && R.id.image_follow == (int) objId) {
                if(data.isInShelf()){
                    imageLike.setImageResource(R.drawable.vector_follow_already);
                } else{
                    imageLike.setImageResource(R.drawable.vector_follow);
                }
                textLike.setText(formatFollowNum(data.getFollowNum()));
            }else if (objId instanceof Integer && R.id.ll_unlock == (int) objId) {
                //解锁条件
                initUnlockUi(data);
            }
        }
    }

    private String formatFollowNum(int nowCount) {
        // Above 100000 the count is cut to whole ten-thousands, so 123456 gives 12万. Above 10000
        // it keeps one decimal, so 15000 gives 1.5万. Above 1000 it is shown in thousands, so 2500
        // gives 2.5千, and counts of 1000 or less print unchanged.
        if(nowCount>100000){
            return nowCount /10000+"万";
        } else if(nowCount>10000){
            // The #.0 pattern always prints one decimal digit, so 20000 gives 2.0万.
            DecimalFormat decimalFormat=new DecimalFormat("#.0");
            return decimalFormat.format(nowCount/10000f)+"万";
        }else if(nowCount>1000){
            DecimalFormat decimalFormat=new DecimalFormat("#.0");
            return decimalFormat.format(nowCount/1000f)+"千";
        }
        return String.valueOf(nowCount);
    }
}
