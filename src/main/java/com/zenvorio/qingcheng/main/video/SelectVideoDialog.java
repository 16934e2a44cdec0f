/*
 * Shows a bottom dialog for picking an episode of one drama from the MovieItem list passed in its
 * arguments. initIntentData reads the list and the current episode id. initView builds two
 * adapters, then calls initData. initData splits the episodes into ranges of up to 30, shown as
 * horizontal chips, and fills a six-column grid with the episodes of the range that holds the
 * current episode. Tapping a chip calls onSetChange, which refills the grid. Tapping an episode
 * passes its 1-based number to dismissAllowingStateLoss. Episode numbers are relative: episodeId
 * minus the first item's movieId.
 */
package com.zenvorio.qingcheng.main.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lrz.multi.MultiData;
import com.zenvorio.common.ToastUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.ui.base.BottomDialogFragment;
import com.zenvorio.common.ui.recycle.BaseViewHolder;
import com.zenvorio.common.ui.recycle.YLRecycleAdapter;
import com.zenvorio.common.ui.recycle.inter.OnTimeClickListener;
import com.zenvorio.common.ui.view.GradientDrawableBuilder;
import com.zenvorio.data.conf.AppAdsCfgBean;
import com.zenvorio.data.conf.AppCoinCfgBean;
import com.zenvorio.data.conf.AppVipCfgBean;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.qingcheng.R;

import java.util.ArrayList;

public class SelectVideoDialog extends BottomDialogFragment<Integer> {


    private ArrayList<MovieItem> movieItems;

    private TextView textTitle;
    private TextView textStatus;
    private ImageView imageCancel;

    private RecyclerView recyclerSet;

    public YLRecycleAdapter<SetItem> setAdapter;

    public ArrayList<SetItem> setList;

    /**
     * Index into setList of the highlighted range chip. It stays 0 when no range holds the current
     * episode.
     */
    private int selectSet = 0;


    private RecyclerView recyclerItem;

    public YLRecycleAdapter<PositionItem> positionAdapter;

    public ArrayList<PositionItem> positionList;

    /**
     * Set from the first item in initData. Subtracting it from episodeId gives the relative
     * episode number that gets highlighted.
     */
    private int movieId;
    //真实剧集id
    private int episodeId;

    private GradientDrawable setSelectDrawable;
    private GradientDrawable setNormalDrawable;

    @Override
    public void initIntentData(){
        Bundle bundle = getArguments();
        if(bundle != null){
            movieItems = (ArrayList<MovieItem>)bundle.getSerializable("movies");
            // Falls back to 1 when the argument is missing.
            episodeId = bundle.getInt("episodeId",1);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        Window window = dialog.getWindow();
        //取消背后昏暗
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_select_video,null);
    }

    @Override
    public int getDialogStyle() {
        return R.style.movie_select;
    }

    @Override
    public void initView(View rootView){
        // An empty or missing list dismisses the dialog before any view is looked up, so initData
        // never runs on it. initData and onSetChange read movieItems.get(0) and movieItems.get(i -
        // 1).
        if(movieItems == null || movieItems.size() < 1){
            ToastUtil.show("数据异常，请稍后再试");
            dismissAllowingStateLoss();
            return;
        }
        textTitle = rootView.findViewById(R.id.text_movie_title);
        textStatus = rootView.findViewById(R.id.text_movie_status);
        imageCancel = rootView.findViewById(R.id.image_cancel);
        recyclerSet = rootView.findViewById(R.id.recycle_num_set);
        recyclerItem = rootView.findViewById(R.id.recycle_num_item);

        imageCancel.setOnClickListener(new OnTimeClickListener() {
            @Override
            public void onTimeClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // The chip background is chosen when each chip is bound. The two drawables are assigned
        // later in initView, before initData adds any item and notifies the adapter.
        setAdapter = new YLRecycleAdapter<SetItem>().itemCreator(((context, parent, viewType) -> new SetViewHolder(context,parent) {
            @Override
            public void onBindViewHolder(SetItem item) {
                numText.setText(item.start + "-" + item.end);
                if(item.isSelect){
                    numText.setBackground(setSelectDrawable);
                }else{
                    numText.setBackground(setNormalDrawable);
                }
            }
        })).clickListener((view, clickType, item) -> {
            onSetChange(item);
        });
        // setList is the adapter's backing list. It is changed in place and then notified, never
        // replaced.
        setList = new ArrayList<>();
        setAdapter.setDataList(setList);

        recyclerSet.setLayoutManager(new LinearLayoutManager(recyclerSet.getContext(),LinearLayoutManager.HORIZONTAL,false));
        recyclerSet.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Chips get 4dp of space at each side and 9dp above and below.
                int space = Util.Size.dp2px(4);
                outRect.left = space;
                outRect.right = space;
                outRect.top = Util.Size.dp2px(9);
                outRect.bottom = Util.Size.dp2px(9);
            }
        });
        recyclerSet.setAdapter(setAdapter);

        positionAdapter = new YLRecycleAdapter<PositionItem>().itemCreator((context, parent, viewType) -> new PositionViewHolder(context,parent) {

            @Override
            public void onBindViewHolder(PositionItem item) {
                textNum.setText(String.valueOf(item.num));
                // Example: episodeId 1042 and movieId 1000 give 42, so cell 42 gets the accent
                // colour and the selected icon.
                if(item.num == episodeId - movieId){
                    textNum.setTextColor(ContextCompat.getColor(textNum.getContext(),R.color.color_ff865c));
                    imageStatus.setVisibility(View.VISIBLE);
                    imageStatus.setImageResource(R.drawable.vector_select_video_selected);
                }else{
                    textNum.setTextColor(Color.WHITE);
                    AppVipCfgBean vipCfgBean = MultiData.DATA.get(AppVipCfgBean.class);
                    AppCoinCfgBean coinCfgBean = MultiData.DATA.get(AppCoinCfgBean.class);
                    AppAdsCfgBean appAdsCfgBean = MultiData.DATA.get(AppAdsCfgBean.class);
                    // When all three configs report status 2, no other cell shows a lock or unlock
                    // icon, whatever its isFree value.
                    if(vipCfgBean.getSwitchStatus() == 2 && coinCfgBean.getSwitchStatus() == 2 && appAdsCfgBean.getSwitchStatus() == 2){
                        imageStatus.setVisibility(View.GONE);
                        return;
                    }
                    // isFree 1 shows the unlock icon to VIP users and the lock icon to everyone
                    // else.
                    if(item.isFree == 1){
                        imageStatus.setVisibility(View.VISIBLE);
                        if(MultiData.DATA.get(UserInfoBean.class).isUserVip()){
                            //已解锁
                            imageStatus.setImageResource(R.drawable.vector_select_video_unlock);
                        }else{
                            //未解锁
                            imageStatus.setImageResource(R.drawable.vector_select_video_lock);
                        }
                    }else if(item.isFree == 3 || item.isFree == 5 || item.isFree == 4){
                        // isFree values 3, 4 and 5 always show the unlock icon. Any other value
                        // hides the icon.
                        imageStatus.setVisibility(View.VISIBLE);
                        imageStatus.setImageResource(R.drawable.vector_select_video_unlock);
                    }else{
                        imageStatus.setVisibility(View.GONE);
                    }
                }
            }
        }).clickListener((view, clickType, item) -> {
            // The chosen episode number is passed to the dismiss call as the dialog's Integer
            // result.
            dismissAllowingStateLoss(item.num);
        });
        positionList = new ArrayList<>();
        positionAdapter.setDataList(positionList);

        // Six cells per row, with 5dp of space on every side of each cell.
        recyclerItem.setLayoutManager(new GridLayoutManager(recyclerItem.getContext(),6));
        recyclerItem.addItemDecoration(new RecyclerView.ItemDecoration(){
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int space = Util.Size.dp2px(5);
                outRect.left = space;
                outRect.right = space;
                outRect.top = space;
                outRect.bottom = space;
            }
        });
        recyclerItem.setAdapter(positionAdapter);

        // Both chip backgrounds have 15dp corners. The selected one uses the accent colour and the
        // normal one a dark grey.
        setSelectDrawable = GradientDrawableBuilder.newBuilder()
                .cornerRadius(Util.Size.dp2px(15))
                .solidColor(ContextCompat.getColor(textStatus.getContext(),R.color.color_ff865c))
                .build();

        setNormalDrawable = GradientDrawableBuilder.newBuilder()
                .cornerRadius(Util.Size.dp2px(15))
                .solidColor(ContextCompat.getColor(textStatus.getContext(),R.color.color_333333))
                .build();
        // initData has to run last, because it fills the lists and notifies both adapters created
        // above.
        initData();
    }

    /**
     * Switches the grid to the tapped range. Tapping the chip that is already selected does
     * nothing. Otherwise the old chip, found through selectSet, is cleared and redrawn, the new
     * one is marked, and the grid is rebuilt from start to end inclusive. indexOf finds the chip
     * by reference, since SetItem does not override equals.
     */
    private void onSetChange(SetItem item){
        if(item.isSelect){
            return;
        }
        int start = item.start;
        int end = item.end;
        int index = setList.indexOf(item);
        if(index != selectSet){
            SetItem old = setList.get(selectSet);
            old.isSelect = false;
            setAdapter.notifyItemChange(selectSet);
            selectSet = index;
        }
        item.isSelect = true;
        setAdapter.notifyItemChange(index);
        positionList.clear();
        for(int i = start;i <= end;i++){
            // Episode i reads movieItems[i - 1], so episode numbers are 1-based positions in the
            // list. The fee flag comes from the first entry of that item's list.
            positionList.add(new PositionItem(i,movieItems.get(i - 1).getList().get(0).getIsFee()));
        }
        // The whole list was replaced, so the grid refreshes in full.
        positionAdapter.notifyDataSetChange();
    }

    /**
     * Fills the title and, when status is 2, the status label from the first item, then builds the
     * range chips. Example: totalCnt 65 and a start of 1 give chips 1-30, 31-60 and 61-65. With a
     * relative current episode of 42, the second chip is selected and the grid holds 31 to 60.
     */
    public void initData(){
        MovieItem card = movieItems.get(0);
        movieId = card.getMovieId();
        textTitle.setText(card.getName());
        if(card.status == 2){
            textStatus.setText("连载中");
            textStatus.setEnabled(true);
            textStatus.setTextColor(ContextCompat.getColor(textStatus.getContext(),R.color.color_ff865c));
        }
        int totalCnt = card.getTotalCnt();
        // With fewer items than totalCnt, no chips or cells are built. Cell numbers index
        // movieItems directly, so each number up to the last range's end needs an entry.
        if(movieItems.size() < totalCnt){
            //数据有缺失
            return;
        }
        // The first relative episode number. A result below 1 leaves both lists empty.
        int start = card.getFirstSid() - card.getMovieId();
        if(start < 1){
            return;
        }
        while (totalCnt > 0){
            // The last range takes the remainder. 65 left gives 30, 30, then 5.
            int cnt = Math.min(totalCnt,30);
            int end = start - 1 + cnt;
            SetItem item = new SetItem(start,end);
            // Selected when the relative current episode falls inside start..end inclusive.
            item.isSelect = (episodeId - card.getMovieId()) >= start && (episodeId - card.getMovieId()) <= end;
            setList.add(item);
            if(item.isSelect){
                // Recorded so onSetChange can clear this chip when another one is tapped.
                selectSet = setList.indexOf(item);
                positionList.clear();
                for(int i = start;i <= end;i++){
                    positionList.add(new PositionItem(i,movieItems.get(i - 1).getList().get(0).getIsFee()));
                }
                positionAdapter.notifyDataSetChange();
            }
            // The next range begins right after this one, and the episodes still to place drop by
            // cnt.
            start = end + 1;
            totalCnt = totalCnt - cnt;
        }
        setAdapter.notifyDataSetChange();

    }

    /**
     * The item view itself is the TextView. Subclasses supply the binding inline.
     */
    public abstract static class SetViewHolder extends BaseViewHolder<SetItem> {

        public TextView numText;

        public SetViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_select_video_set);
        }

        @Override
        public void initView() {
            numText = (TextView) itemView;
        }
    }

    /**
     * Looks up the episode number text and the status icon inside each cell's layout.
     */
    public abstract static class PositionViewHolder extends BaseViewHolder<PositionItem> {

        public TextView textNum;
        public ImageView imageStatus;

        public PositionViewHolder(Context context, ViewGroup parent) {
            super(context, parent, R.layout.item_select_video_position);
        }

        @Override
        public void initView() {
            textNum = itemView.findViewById(R.id.text_num);
            imageStatus = itemView.findViewById(R.id.image_status);
        }
    }

    /**
     * Packs the list and current episode id under the keys that initIntentData reads, then shows
     * the dialog.
     */
    public static SelectVideoDialog show(FragmentManager manager,ArrayList<MovieItem> items,int episodeId){
        Bundle bundle = new Bundle();
        bundle.putSerializable("movies",items);
        bundle.putInt("episodeId",episodeId);
        SelectVideoDialog dialog = new SelectVideoDialog();
        dialog.setArguments(bundle);
        dialog.show(manager);
        return dialog;
    }


    /**
     * An inclusive range of 1-based episode numbers. isSelect drives the chip background.
     */
    public static class SetItem{
        public int start;
        public int end;
        public boolean isSelect = false;

        public SetItem(int start,int end){
            this.start = start;
            this.end = end;
        }
    }

    public static class PositionItem{
        //第几集
        public int num;
        /**
         * Copied from getIsFee of the first entry in that episode's list. It picks the status icon
         * in the grid.
         */
        public int isFree;

        public PositionItem(int num,int isFree){
            this.num = num;
            this.isFree = isFree;
        }
    }


}
