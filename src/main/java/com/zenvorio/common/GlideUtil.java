/*
 * Static helpers that load images into an ImageView with Glide. Each one first drops the request
 * when the view, URL or resource is missing, or when the Activity in use is already destroyed. URL
 * loads take their bitmap decode format from imageFormat, then may add a placeholder and a
 * transform chain: a scale step (center crop or fit center) followed by a corner or border step.
 * Resource loads fix the format or force GIF decoding. No state is kept between calls.
 */
package com.zenvorio.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Only a URL ending in lowercase ".gif" gets ARGB_8888; "a.gif" gives ARGB_8888, while
     * "a.GIF", "a.gif?x=1" and an empty or null URL all give the lower-memory RGB_565.
     */
    public static DecodeFormat imageFormat(String picUrl){
        return (!TextUtils.isEmpty(picUrl) && picUrl.endsWith(".gif")) ? DecodeFormat.PREFER_ARGB_8888 : DecodeFormat.PREFER_RGB_565;
    }

    public static void load(ImageView imageView,String url){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        // Glide rejects a load for a destroyed Activity, so the call returns silently instead; a
        // context that only wraps an Activity is not unwrapped and so is not checked.
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }
        // Glide.with(imageView) ties the request to the view's lifecycle, and into replaces any
        // earlier request on the same view.
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .into(imageView);
    }

    public static void load(ImageView imageView,String url,@DrawableRes int default_icon){
        // An empty URL returns before Glide runs, so the view keeps what it last showed and no
        // placeholder is set.
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .placeholder(default_icon)
                .into(imageView);
    }

    /**
     * 加载四角为圆角的矩形
     */
    public static void loadRect(ImageView imageView,String url,int radius){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }

        // CenterCrop fills the view's bounds before the corners are rounded, so the corners land
        // on the view's edges; radius goes through Util.Size.dp2px first.
        RequestOptions options = new RequestOptions()
                .transform(new CenterCrop(),new RoundedCorners(Util.Size.dp2px(radius)));
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载四角为圆角的矩形
     */
    public static void loadRectFixCenter(ImageView imageView,String url,int radius){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }

        // FitCenter scales the whole image inside the bounds first, so the rounded corners sit on
        // the fitted image rather than on the view's edges, unlike loadRect.
        RequestOptions options = new RequestOptions()
                .transform(new FitCenter(),new RoundedCorners(Util.Size.dp2px(radius)));
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * 图片边角按需裁剪圆角
     */
    public static void loadFixCenterPartCorner(ImageView imageView, String url, int radius, boolean lt, boolean rt, boolean lb, boolean rb){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }
        // The flags reach setNeedCorner in the same lt, rt, lb, rb order as this method's
        // parameters.
        CornerTransform cornerTransform = new CornerTransform(context,Util.Size.dp2px(radius));
        cornerTransform.setNeedCorner(lt,rt,lb,rb);
        RequestOptions options = new RequestOptions()
                .transform(new FitCenter(),cornerTransform);
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .apply(options)
                .into(imageView);
    }

    /**
     * 加载带默认的圆形图片
     */
    public static void loadCircleWithBorder(ImageView imageView, String url, int borderSize, @ColorInt int color,int default_resource_id){
        if (imageView == null || TextUtils.isEmpty(url)){
            return;
        }
        Context context = imageView.getContext();
        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }

        // borderSize goes through Util.Size.dp2px like the corner radii, and the placeholder set
        // below shows while the URL loads.
        CircleBorderTransform borderTransform = new CircleBorderTransform(Util.Size.dp2px(borderSize),color);
        RequestOptions options = new RequestOptions()
                .transform(new FitCenter(),borderTransform);
        Glide.with(imageView)
                .load(url)
                .format(imageFormat(url))
                .apply(options)
                .placeholder(default_resource_id)
                .into(imageView);
    }

    /**
     * 加载gif
     */
    public static void loadGifImage(Context context,String picUrl, ImageView imageView) {
        // Unlike the URL loaders, this one takes an explicit context, and that context, not the
        // view's, is the one checked for a destroyed Activity and passed to Glide.
        if (context == null || TextUtils.isEmpty(picUrl) || imageView == null) {
            return;
        }

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }

        // The format is fixed to ARGB_8888 whatever the URL ends with, and the cross-fade runs as
        // the image replaces the previous content.
        Glide.with(context)
                .load(picUrl)
                .transition(DrawableTransitionOptions.withCrossFade())
                .format(DecodeFormat.PREFER_ARGB_8888)
                .into(imageView);
    }


    public static void loadResGifImage(Context context,@DrawableRes @Nullable @RawRes Integer res, ImageView imageView){
        // Zero is never a valid resource id, so it is treated like null.
        if (context == null || res == null || res == 0 || imageView == null){
            return;
        }

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }
        // asGif makes Glide decode the resource as an animated GIF, so a resource that is not a
        // GIF fails to load instead of showing as a still.
        Glide.with(context)
                .asGif()
                .load(res)
                .into(imageView);
    }

    public static void loadResPngImage(Context context,@DrawableRes @Nullable @RawRes Integer res, ImageView imageView){
        if (context == null || res == null || res == 0 || imageView == null){
            return;
        }

        if (context instanceof Activity){
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) return;
        }
        // The resource is decoded as RGB_565 whatever its content, at half the bytes per pixel of
        // ARGB_8888.
        Glide.with(context)
                .load(res)
                .format(DecodeFormat.PREFER_RGB_565)
                .into(imageView);
    }
}
