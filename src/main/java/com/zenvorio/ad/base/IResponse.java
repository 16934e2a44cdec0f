/*
 * Wraps one loaded ad's platform data with its AdContent and load time, and drives rendering,
 * bidding notices and release. render stores the emitter and reports RENDER or RENDER_ERROR.
 * destroy later releases the ad with a ReleaseCode, telling bidding ads they lost before onDestroy
 * clears the data and emitter. Subclasses supply onRender, getPrice and getCp.
 */
package com.zenvorio.ad.base;

import android.os.SystemClock;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lrz.coroutine.LLog;
import com.zenvorio.ad.base.flow.AdSDKCode;
import com.zenvorio.ad.base.flow.ResponseEmitter;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.conf.AdContent;

public abstract class IResponse<T> implements ILifeCycle {
    public ResponseEmitter responseEmitter;
    public AdRequest request;
    private T data;
    private final AdContent content;
    private final long loadTime;

    public IResponse(T data, AdContent content) {
        this.data = data;
        this.content = content;
        // Uptime at construction, read by isValid. uptimeMillis is unaffected by wall-clock
        // changes.
        loadTime = SystemClock.uptimeMillis();
    }

    /**
     * biddingSuccess fires before the data check, so a bidding ad gets it even when RENDER_ERROR
     * follows. onRender runs only when data is non-null, and RENDER is emitted after it.
     */
    public final void render(FrameLayout container, ResponseEmitter emitter) {
        this.responseEmitter = emitter;
        if (isBidding()) {
            biddingSuccess();
        }
        if (data == null) {
            emitter.next(new ResponseEv(this, AdSDKCode.RENDER_ERROR));
        } else {
            onRender(container);
            emitter.next(new ResponseEv(this, AdSDKCode.RENDER));
        }
    }

    public AdRequest getRequest() {
        return request;
    }

    public void setRequest(AdRequest request) {
        this.request = request;
    }

    @Nullable
    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean isBidding() {
        // Priorities 0 through 9 mean bidding. Null content, a negative priority or a priority of
        // 10 or more means not bidding.
        return content != null && content.getPriority() >= 0 && content.getPriority() < 10;
    }

    public AdContent getContent() {
        return content;
    }


    public boolean isValid() {
        // Valid for 1797000 ms after load. For example, an ad loaded at uptime 0 is still valid at
        // 1796999 and invalid at 1797000.
        return SystemClock.uptimeMillis() - loadTime < 1797000L;
    }

    /**
     * 竞价失败返回
     */
    public void biddingFailed(@ReleaseCode int code, float price, @NonNull AdContent addWinAd) {

    }

    public void biddingSuccess() {

    }

    /**
     * 是否可缓存
     */
    public boolean canCache() {
        return false;
    }

    /**
     * 释放策略
     */
    public void destroy(@ReleaseCode int code, float price, AdContent addWinAd) {
        // USED skips the loss notice. Any other code on a bidding ad reports the loss with the
        // winning price and content.
        if (code != ReleaseCode.USED) {
            if (isBidding()) {
                biddingFailed(code, price, addWinAd);
            }
        }
        LLog.d("AD_MANAGER", "destroy code=" + code + ",cp=" + getCp() + ",placeId=" + getContent().getPlaceId());
        onDestroy();
    }

    @CallSuper
    @Override
    public void onDestroy() {
        // Drops the ad data and emitter references. Overrides must call super so these are still
        // cleared.
        data = null;
        responseEmitter = null;
    }


    public abstract void onRender(FrameLayout container);


    public abstract float getPrice();

    /**
     * 获取 Cp 名称
     */
    @Cp
    public abstract String getCp();

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }


}
