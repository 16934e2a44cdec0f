/*
 * Builds ad analytics records from ad responses and saves each through a matching synchronous
 * AdStorageManager call. Each public method first checks for a missing event, response or request
 * and returns without saving if one is absent. It then fills one BaseAdInfo subclass with the
 * session id, site, cp, place, ecpm level, movie id, a timestamp in seconds and an elapsed
 * duration, and saves it as a one-element list. The private helpers decide the shared fields: the
 * material id, the extra map (ip and active tags) and which ecpm value is reported. No state is
 * kept between calls.
 */
package com.zenvorio.ad.bi;

import android.os.SystemClock;
import android.text.TextUtils;

import com.lrz.multi.MultiData;
import com.zenvorio.ad.AdUtil;
import com.zenvorio.ad.base.AdRequest;
import com.zenvorio.ad.base.IResponse;
import com.zenvorio.ad.base.PoolAct;
import com.zenvorio.ad.base.flow.ResponseEv;
import com.zenvorio.ad.bi.bean.AdInfo;
import com.zenvorio.ad.bi.bean.AdMaterialInfo;
import com.zenvorio.ad.bi.bean.AdMaterialPullInfo;
import com.zenvorio.ad.bi.bean.AdNeedShowInfo;
import com.zenvorio.ad.bi.bean.AdPoolInfo;
import com.zenvorio.ad.bi.bean.BaseAdInfo;
import com.zenvorio.ad.conf.AdContent;
import com.zenvorio.data.conf.AppInfoConf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdAnalysis {

    /**
     * Saves a should-click record made of a single AdInfo whose fields all keep the bean's default
     * values.
     */
    public static void newAdvertisementShouldClick(AdContent content) {
        List<BaseAdInfo> list = new ArrayList<>();
        list.add(new AdInfo());

        AdStorageManager.getInstance().saveAdShouldClickSync(list);
    }

    /**
     * Records that an ad is about to be shown. Nothing is saved if the event, response, content or
     * request is missing, and the ecpm, love and policy fields are fixed at 0.
     */
    public static void advertisementNeedShow(ResponseEv responseEv) {
        if (responseEv == null || responseEv.getResponse() == null) return;

        IResponse<?> response = responseEv.getResponse();
        AdContent adContent = response.getContent();
        AdRequest adRequest = response.getRequest();
        if (adContent == null || adRequest == null) return;

        List<BaseAdInfo> needShowInfoList = new ArrayList<>();
        AdNeedShowInfo needShowInfo = new AdNeedShowInfo();
        // The session id is built from site id, movie id and episode id, so every record type
        // written for the same site and episode carries the same sid.
        needShowInfo.sid = AdUtil.createSessionId(adContent.getSiteId(), adRequest.getMovieId(), adRequest.getEpisodeId());
        needShowInfo.requestId = responseEv.requestId;
        needShowInfo.siteId = adContent.getSiteId();
        needShowInfo.cp = adContent.getCp();
        needShowInfo.placeId = adContent.getPlaceId();
        needShowInfo.ecpmLevel = 0;
        needShowInfo.resId = String.valueOf(adRequest.getMovieId());
        needShowInfo.adType = response.getContent().getType();
        needShowInfo.love = 0;
        needShowInfo.trueLove = 0;
        needShowInfo.policyId = 0;
        needShowInfo.siteCfgId = adRequest.getSiteCfgId();
        // Converts wall-clock milliseconds to whole seconds; 1234567 ms becomes 1234.
        needShowInfo.ts = System.currentTimeMillis() / 1000;
        needShowInfoList.add(needShowInfo);

        AdStorageManager.getInstance().saveAdNeedShowSync(needShowInfoList);
    }

    /**
     * Returns an empty string when there is no response. Otherwise it passes only cp and style,
     * with empty text fields, size 1 and the request id. Any call with the same response and
     * request id therefore yields the same id, which links material, pull, show, click, end and
     * pool records.
     */
    public static String getMaterialId(IResponse<?> response, String requestId) {
        if (response == null) return "";

        return AdUtil.createMaterialId(
                response.getContent().getCp(),
                "",
                "",
                "",
                "",
                response.getContent().getStyle(),
                1,
                requestId,
                false);
    }

    /**
     * Saves a material record with placeholder text fields. Its id still comes from the content's
     * style, while the stored style field is fixed at 4.
     */
    public static void newAdvertisementMaterial(IResponse<?> response, String requestId) {
        if (response == null) return;
        List<BaseAdInfo> list = new ArrayList<>();
        AdMaterialInfo info = new AdMaterialInfo();
        info.id = getMaterialId(response, requestId);
        info.cp = response.getContent().getCp();
        info.title = "";
        info.desc = "";
        info.appName = "";
        info.url = "";
        info.style = 4;
        info.size = 1;
        info.ts = System.currentTimeMillis() / 1000;
        info.extra = new HashMap<>();
        list.add(info);
        AdStorageManager.getInstance().saveAdMaterialSync(list);
    }

    /**
     * 仅在请求开启了素材通知时记录素材和拉取信息
     */
    public static void newAdvertisementLoad(ResponseEv responseEv) {
        if (responseEv == null || responseEv.getResponse() == null) return;
        IResponse<?> response = responseEv.getResponse();
        AdRequest request = response.getRequest();
        // enableMatNotify must equal exactly 1. Any other value skips both the material record and
        // the pull record.
        if (request == null || request.getEnableMatNotify() != 1) return;

        // The material record is saved first, in its own save call, before the pull record is
        // built.
        newAdvertisementMaterial(response, responseEv.requestId);

        List<BaseAdInfo> list = new ArrayList<>();
        AdMaterialPullInfo info = new AdMaterialPullInfo();
        info.sid = AdUtil.createSessionId(responseEv.getResponse().getContent().getSiteId(), responseEv.getResponse().getRequest().getMovieId(),
                responseEv.getResponse().getRequest().getEpisodeId());
        info.requestId = responseEv.requestId;
        info.siteId = responseEv.getResponse().getContent().getSiteId();
        info.cp = responseEv.getResponse().getContent().getCp();
        info.placeId = responseEv.getResponse().getContent().getPlaceId();
        // The price is cast to int before getRealEcpm, dropping any fraction; a price of 12.9 is
        // reported as 12 for a bidding source.
        info.ecpmLevel = getRealEcpm(response.getContent(), (int) response.getPrice());
        info.resId = String.valueOf(responseEv.getResponse().getRequest().getMovieId());
        info.adType = responseEv.getResponse().getContent().getType();
        info.priority = responseEv.getResponse().getContent().getPriority();
        info.siteCfgId = response.getRequest().getSiteCfgId();
        info.ts = System.currentTimeMillis() / 1000;
        // Uses the same arguments as getMaterialId, so this mid equals the id of the material
        // record just saved.
        info.mid = AdUtil.createMaterialId(response.getContent().getCp(), "", "", "", "",
                response.getContent().getStyle(), 1, responseEv.requestId, false);
        // Status 0 marks a successful pull; the error path writes 1.
        info.status = 0;
        info.result = "";
        // The elapsed time is uptime now minus the request's stored time. It is only meaningful if
        // that time was also taken from SystemClock.uptimeMillis.
        info.duration = SystemClock.uptimeMillis() - request.getRequestTime();
        // Passing true returns the extra map with just the ip and no active tags.
        info.extra = setExtraNew(response.getContent(), true);
        list.add(info);
        AdStorageManager.getInstance().saveAdMaterialPullSync(list);
    }

    /**
     * 仅在请求开启了素材通知时记录拉取失败信息
     */
    public static void newAdvertisementLoadError(ResponseEv responseEv, String errMsg) {
        if (responseEv == null || responseEv.getResponse() == null) return;
        IResponse<?> response = responseEv.getResponse();
        AdRequest request = response.getRequest();
        if (request == null || request.getEnableMatNotify() != 1 ) return;

        List<BaseAdInfo> list = new ArrayList<>();
        AdMaterialPullInfo info = new AdMaterialPullInfo();
        info.sid = AdUtil.createSessionId(responseEv.getResponse().getContent().getSiteId(), responseEv.getResponse().getRequest().getMovieId(),
                responseEv.getResponse().getRequest().getEpisodeId());
        info.requestId = responseEv.requestId;
        info.siteId = responseEv.getResponse().getContent().getSiteId();
        info.cp = responseEv.getResponse().getContent().getCp();
        info.placeId = responseEv.getResponse().getContent().getPlaceId();
        info.ecpmLevel = getRealEcpm(response.getContent(), (int) response.getPrice());
        info.resId = String.valueOf(responseEv.getResponse().getRequest().getMovieId());
        info.adType = responseEv.getResponse().getContent().getType();
        info.priority = responseEv.getResponse().getContent().getPriority();
        info.policyId = 0;
        info.siteCfgId = request.getSiteCfgId();
        info.ts = System.currentTimeMillis() / 1000;
        // No material was loaded, so mid is empty and no material record is written on this path.
        info.mid = "";
        info.status = 1;
        info.result = errMsg;
        // A null or empty message leaves failType at its default. An exact "preempt" gives 1, and
        // any message containing "style_error", such as "load style_error: x", gives 2.
        if (!TextUtils.isEmpty(errMsg)) {
            if (errMsg.equals("preempt")) {
                info.failType = 1;
            } else if (errMsg.contains("style_error")) {
                info.failType = 2;
            }
        }
        info.duration = SystemClock.uptimeMillis() - request.getRequestTime();
        // The failure extra is an empty map, without the ip entry used by successful pulls.
        info.extra = new HashMap<>();
        list.add(info);
        AdStorageManager.getInstance().saveAdMaterialPullSync(list);
    }

    /**
     * 广告展示和点击
     */
    public static void newAdvertisement(ResponseEv responseEv, boolean click) {
        if (responseEv == null || responseEv.getResponse() == null) return;
        IResponse<?> response = responseEv.getResponse();
        AdRequest request = response.getRequest();
        if (request == null) return;

        List<BaseAdInfo> list = new ArrayList<>();
        AdInfo info = new AdInfo();
        info.sid = AdUtil.createSessionId(responseEv.getResponse().getContent().getSiteId(), responseEv.getResponse().getRequest().getMovieId(),
                responseEv.getResponse().getRequest().getEpisodeId());
        // The stored requestId is generated again from cp and place id rather than taken from the
        // event. The event's request id feeds only mid, which ties this record back to the load.
        info.requestId = AdUtil.createRequestId(response.getContent().getCp(), response.getContent().getPlaceId());
        info.siteId = responseEv.getResponse().getContent().getSiteId();
        info.cp = responseEv.getResponse().getContent().getCp();
        info.placeId = responseEv.getResponse().getContent().getPlaceId();
        info.ecpmLevel = getRealEcpm(response.getContent(), (int) response.getPrice());
        info.resId = String.valueOf(responseEv.getResponse().getRequest().getMovieId());
        info.adType = responseEv.getResponse().getContent().getType();
        info.priority = responseEv.getResponse().getContent().getPriority();
        info.siteCfgId = response.getRequest().getSiteCfgId();
        info.ts = System.currentTimeMillis() / 1000;
        info.mid = getMaterialId(response, responseEv.requestId);
        info.duration = SystemClock.uptimeMillis() - request.getRequestTime();
        info.displayEnd = false;
        // Show and click extras carry the ip and, when set, the active tags.
        info.extra = setExtraNew(response.getContent(), false);
        list.add(info);

        // The same record goes to the click store when click is true and to the show store
        // otherwise.
        if (click) {
            AdStorageManager.getInstance().saveAdClickSync(list);
        } else {
            AdStorageManager.getInstance().saveAdShowSync(list);
        }
    }

    /**
     * Records the end of a display with the same session, request and material ids as the show
     * record. It is saved through saveAdDisplayEndSync.
     */
    public static void newAdvertisementEnd(ResponseEv responseEv) {
        if (responseEv == null || responseEv.getResponse() == null) return;
        IResponse<?> response = responseEv.getResponse();
        AdRequest request = response.getRequest();
        if (request == null) return;

        List<BaseAdInfo> list = new ArrayList<>();
        AdInfo info = new AdInfo();
        info.sid = AdUtil.createSessionId(responseEv.getResponse().getContent().getSiteId(), responseEv.getResponse().getRequest().getMovieId(),
                responseEv.getResponse().getRequest().getEpisodeId());
        info.requestId = AdUtil.createRequestId(response.getContent().getCp(), response.getContent().getPlaceId());
        info.siteId = responseEv.getResponse().getContent().getSiteId();
        info.cp = responseEv.getResponse().getContent().getCp();
        info.placeId = responseEv.getResponse().getContent().getPlaceId();
        info.ecpmLevel = getRealEcpm(response.getContent(), (int) response.getPrice());
        info.resId = String.valueOf(responseEv.getResponse().getRequest().getMovieId());
        info.adType = responseEv.getResponse().getContent().getType();
        info.siteCfgId = request.getSiteCfgId();
        info.ts = System.currentTimeMillis() / 1000;
        info.mid =  getMaterialId(response, responseEv.requestId);
        info.duration = SystemClock.uptimeMillis() - request.getRequestTime();
        info.displayEnd = false;
        list.add(info);

        AdStorageManager.getInstance().saveAdDisplayEndSync(list);
    }

    /**
     * Records a pool action for the current response. The cp, size, minimum and site of the pool,
     * plus the optional winning response and price factor, are stored as strings in extra.
     */
    public static void newAdvertisementPool(ResponseEv currentResponseEv, int poolAction,
                                            String origCp, String cap, String poolSize,
                                            String origSiteId, String poolMin,
                                            IResponse<?> biddingSuccessResponse, int priceFactor) {
        if (currentResponseEv == null || currentResponseEv.getResponse() == null) return;
        IResponse<?> response = currentResponseEv.getResponse();
        AdRequest request = response.getRequest();
        if (request == null) return;

        List<BaseAdInfo> list = new ArrayList<>();
        AdPoolInfo info = new AdPoolInfo();
        info.sid = AdUtil.createSessionId(response.getContent().getSiteId(), request.getMovieId(), request.getEpisodeId());
        info.requestId = AdUtil.createRequestId(response.getContent().getCp(), response.getContent().getPlaceId());
        info.siteId = response.getContent().getSiteId();
        info.cp = response.getContent().getCp();
        info.placeId = response.getContent().getPlaceId();
        info.ecpmLevel = getRealEcpm(response.getContent(), (int) response.getPrice());
        info.resId = String.valueOf(request.getMovieId());
        info.adType = response.getContent().getType();
        info.priority = response.getContent().getPriority();
        info.siteCfgId = response.getRequest().getSiteCfgId();
        info.ts = System.currentTimeMillis() / 1000;
        info.mid = getMaterialId(response, currentResponseEv.requestId);
        info.duration = SystemClock.uptimeMillis() - request.getRequestTime();
        info.extra = setExtraNew(response.getContent(), false);
        // The action code is stored as text, for example 3 becomes "3".
        info.extra.put("poolAct", String.valueOf(poolAction));
        // Loser cp and original site id are added only when non-empty. Cap, min and size are
        // always put, even when null, which HashMap accepts.
        if (!TextUtils.isEmpty(origCp)) info.extra.put("poolLoser", origCp);
        if (!TextUtils.isEmpty(origSiteId)) {
            info.extra.put("origSiteId", origSiteId);
        }
        info.extra.put("poolCap", cap);
        info.extra.put("poolMin", poolMin); // 最低的ecpm
        info.extra.put("poolSize", poolSize);
        // Winner details are added only when three conditions all hold: the action is expiry, cap
        // or bidding failure, the current source bids, and a winning response was given.
        if ((poolAction == PoolAct.POOL_IS_EXPIRED ||
                poolAction == PoolAct.POOL_CAP ||
                poolAction == PoolAct.POOL_BIDDING_FAIL)
                && isBidding(response.getContent()) && biddingSuccessResponse != null) {
            info.extra.put("winAd", biddingSuccessResponse.getContent().getCp());
            // Reference equality checks whether the current response is itself the winner. In that
            // case the configured ecpm level is reported instead of its price.
            if (response == biddingSuccessResponse) {
                info.extra.put("winEcpm", String.valueOf(biddingSuccessResponse.getContent().getEcpmLevel()));
            } else {
                // For another winner, getRealEcpm decides the value: a winner with priority 5 and
                // price 30.7 reports "30", while a winner with priority 12 reports its configured
                // ecpm level.
                info.extra.put("winEcpm",
                        String.valueOf(getRealEcpm(biddingSuccessResponse.getContent(), (int) biddingSuccessResponse.getPrice())));
            }
            info.extra.put("winPriceFactor", String.valueOf(priceFactor));
        }
        list.add(info);

        AdStorageManager.getInstance().saveAdPoolSync(list);
    }

    /**
     * Reads AppInfoConf from MultiData on each call. The ip is always put, even if null.
     */
    private static HashMap<String, String> setExtraNew(AdContent content, boolean isMatRequest) {
        HashMap<String, String> extra = new HashMap<>();
        extra.put("ip", MultiData.DATA.get(AppInfoConf.class).getIp());

        // Material pull records stop here, so their extra holds only the ip.
        if (isMatRequest) return extra;

        String activeTags = MultiData.DATA.get(AppInfoConf.class).getActiveTags();
        // Active tags are added only when non-empty, so an empty string leaves the key absent.
        if (!TextUtils.isEmpty(activeTags)) {
            extra.put("activeTags", activeTags);
        }
        return extra;
    }

    // 优先级在 [0, 10) 内的广告源视为竞价
    private static boolean isBidding(AdContent adContent) {
        // Null content counts as non-bidding.
        if (adContent == null) return false;
        return adContent.getPriority() >= 0 && adContent.getPriority() < 10;
    }

    /**
     * Bidding sources report the price passed in; all others report the content's configured ecpm
     * level. Priority 3 with price 25 gives 25, while priority 10 or -1 gives getEcpmLevel().
     */
    private static int getRealEcpm(AdContent adContent, int ecpm) {
        return isBidding(adContent) ? ecpm : adContent.getEcpmLevel();
    }
}
