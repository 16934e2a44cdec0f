/*
 * Loads two ad configurations, reward and splash, each from a network request to the ad config
 * host and from a JSON copy persisted in AdConf, and publishes the parsed data in the static
 * REWARD and SPLASH fields. For each kind, the network callback stores the whole response as JSON
 * before setting the field, and the cache task reads that same JSON back, so a successful request
 * seeds the cache for later launches. Both paths are combined with ObservableSet.CreateOr;
 * initRewardConf executes the set itself, while initSplashConf returns it unexecuted.
 */
package com.zenvorio.ad;

import android.text.TextUtils;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.CoroutineFlowException;
import com.lrz.coroutine.flow.Observable;
import com.lrz.coroutine.flow.ObservableSet;
import com.lrz.coroutine.flow.Task;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.ReqObservable;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.multi.MultiData;
import com.zenvorio.ad.conf.AdConfig;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AdConf;
import com.zenvorio.data.conf.AppInfoConf;

public class AdInit {
  private static final String          TAG    = "AD_INIT";
  /**
   * Written in this class only by the reward network callback and the reward cache callback.
   */
  public static        AdConfig.Data   REWARD;
  /**
   * Written in this class only by the splash network callback and the splash cache callback.
   */
  public static        AdConfig.Data   SPLASH;

  public static void init(){}

  public static void initRewardConf() {
    ReqObservable<AdConfig> reqObservable = ConfRequest.Create(new RequestBuilder<AdConfig>() {{
      url(BuildConfig.AD_CONF_HOST + "/api/ad/conf/new_list");
      addParam("uReadTime", "0");
      addParam("ip", MultiData.DATA.get(AppInfoConf.class).getIp());
      // The reward and splash requests use the same endpoint and differ in siteId (59 here, 1 for
      // splash) and in the optional firstSplash flag.
      addParam("siteId", "59");
      addParam("network", Util.Network.getNetType());
      addParam("brand", android.os.Build.BRAND.toLowerCase());
      addParam("insTs", QCAppUtil.getAppInstallTime(Util.getApp()) + "");
    }});

    // The full AdConfig, not just its data, is serialized so that the cache task below can parse
    // it back as an AdConfig.
    Observable<AdConfig> netObserver = reqObservable.subscribe(Dispatcher.MAIN, config -> {
      //缓存配置
      MultiData.DATA.get(AdConf.class).setReward(Util.Gson.toJson(config));
      REWARD = config.getData();
    }).error((ReqError) e -> LLog.w(TAG, "reward net request error", e))
            .method(1);

    Observable<AdConfig> cacheObserver = CoroutineLRZContext.Create(new Task<AdConfig>() {
      @Override
      public AdConfig submit() {
        String reward = MultiData.DATA.get(AdConf.class).getReward();
        // A missing or empty cache is reported by throwing rather than returning null, so the
        // success callback is not reached and REWARD keeps its value.
        if (TextUtils.isEmpty(reward)) throw new CoroutineFlowException("has no reward cache");
        AdConfig config = Util.Gson.fromJson(reward, AdConfig.class);
        // Gson can still yield null for non-empty text such as the JSON literal null, which is
        // treated as a read error too.
        if (config == null)
          throw new CoroutineFlowException("reward cache read error,json format error");
        else return config;
      }
    }).subscribe(Dispatcher.MAIN, config -> {
      REWARD = config.getData();
    }).error(e -> LLog.w(TAG, e.getMessage(), e))
            .thread(Dispatcher.IO);

    // The set is executed immediately and nothing is returned, so callers see the outcome only
    // through REWARD.
    ObservableSet.CreateOr(false, netObserver, cacheObserver).execute();
  }

  public static Observable<Integer> initSplashConf() {
    ReqObservable<AdConfig> reqObservable = ConfRequest.Create(new RequestBuilder<AdConfig>() {{
      url(BuildConfig.AD_CONF_HOST + "/api/ad/conf/new_list");
      addParam("uReadTime", "0");
      addParam("ip", MultiData.DATA.get(AppInfoConf.class).getIp());
      addParam("siteId", "1");
      addParam("network", Util.Network.getNetType());
      // On later starts the firstSplash parameter is left out entirely rather than sent as 0.
      if (MultiData.DATA.get(AppInfoConf.class).getIsFirstStart()) {
        addParam("firstSplash", "1");
      }
      addParam("brand", android.os.Build.BRAND.toLowerCase());
      addParam("insTs", QCAppUtil.getAppInstallTime(Util.getApp()) + "");
    }});

    Observable<AdConfig> netObserver = reqObservable.subscribe(Dispatcher.MAIN, config -> {
      //缓存配置
      MultiData.DATA.get(AdConf.class).setSplash(Util.Gson.toJson(config));
      SPLASH = config.getData();
    }).error((ReqError) e -> LLog.w(TAG, "reward net request error", e))
        .method(1);

    Observable<AdConfig> cacheObserver = CoroutineLRZContext.Create(new Task<AdConfig>() {
      @Override
      public AdConfig submit() {
        String reward = MultiData.DATA.get(AdConf.class).getSplash();
        if (TextUtils.isEmpty(reward)) throw new CoroutineFlowException("has no reward cache");
        AdConfig config = Util.Gson.fromJson(reward, AdConfig.class);
        if (config == null)
          throw new CoroutineFlowException("reward cache read error,json format error");
        else return config;
      }
    }).subscribe(Dispatcher.MAIN, config -> {
      SPLASH = config.getData();
    }).error(e -> LLog.w(TAG, e.getMessage(), e))
        .thread(Dispatcher.IO);

    // Nothing is requested until the caller executes the returned set.
    return ObservableSet.CreateOr(false, netObserver, cacheObserver);
  }
}
