/*
 * Builds analytics beans and sends them as POST forms. fillBase stamps the shared app, device and
 * user fields, read from AppInfoConf, UserInfoBean and UserSettingConf at call time, and readBean
 * adds the movie and episode. read and readComplete each add one extra field before post sends the
 * bean. Errors are only logged under TAG, never retried. login differs: it parses a typed reply
 * and writes parts of it back into AppInfoConf, and later beans then carry those values.
 */
package com.zenvorio.qingcheng.bi;

import android.text.TextUtils;

import com.lrz.coroutine.LLog;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.lrz.coroutine.flow.net.ReqError;
import com.lrz.coroutine.flow.net.RequestBuilder;
import com.lrz.multi.MultiData;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.zenvorio.qingcheng.bi.bean.BaseBiBean;
import com.zenvorio.qingcheng.bi.bean.BiLoginResultBean;
import com.zenvorio.qingcheng.bi.bean.ReadBiBean;

/**
 * Posts the BI beans to the BI host. Each bean goes as JSON in the "data" form parameter; read
 * reports are fire-and-forget, the login report's reply is stored in AppInfoConf.
 */
public class BiManager {
    private static final String TAG = "BiManager";

    /**
     * A play of one episode started. isFee is the episode's fee state (how it is watched).
     */
    public static void read(int movieId, String movieName, int episodeId, boolean isLastEpisode, int pageType, int isFee) {
        // Both read reports go through readBean, so they carry the same movie fields.
        ReadBiBean bean = readBean(movieId, movieName, episodeId, isLastEpisode, pageType);
        bean.setWatchMethod(isFee);
        post("https://bi.example/app/bi/read", bean);
    }

    /**
     * One loop of an episode played to its end. loopNum is the player's loop count.
     */
    public static void readComplete(int movieId, String movieName, int episodeId, boolean isLastEpisode, int pageType, int loopNum) {
        ReadBiBean bean = readBean(movieId, movieName, episodeId, isLastEpisode, pageType);
        bean.setLoopNum(loopNum);
        post("https://bi.example/app/bi/readComplete", bean);
    }

    /**
     * Reports the current user. The reply's udid, srcChannelId and activeTags ("1,2,3") are kept
     * in AppInfoConf; a missing value leaves the stored one as it is.
     */
    public static void login() {
        // Built before the request is sent, so it carries the config as it is at call time.
        BaseBiBean biBean = fillBase(new BaseBiBean());
        CommonRequest.Create(new RequestBuilder<BiLoginResultBean>() {
            {
                url("https://bi.example/app/bi/login");
                addParam("data", Util.Gson.toJson(biBean));
            }
        }).subscribe(result -> {
            // A reply without data changes nothing that is stored.
            if (result == null || result.getData() == null) return;
            BiLoginResultBean.Data data = result.getData();
            AppInfoConf conf = MultiData.DATA.get(AppInfoConf.class);
            // An empty string also counts as missing, so an empty udid never wipes one already
            // stored.
            if (!TextUtils.isEmpty(data.udid)) conf.setUdid(data.udid);
            if (!TextUtils.isEmpty(data.srcChannelId)) conf.setSrcChannelId(data.srcChannelId);
            // Tags are joined with commas, so [1, 2, 3] becomes "1,2,3". An empty list stores an
            // empty string, while a null list keeps the old value.
            if (data.activeTags != null) conf.setActiveTags(TextUtils.join(",", data.activeTags));
        }).error((ReqError) e -> LLog.e(TAG, "login " + e.getMessage())).POST();
    }

    private static ReadBiBean readBean(int movieId, String movieName, int episodeId, boolean isLastEpisode, int pageType) {
        ReadBiBean bean = fillBase(new ReadBiBean());
        bean.setMovieId(movieId);
        bean.setMovieName(movieName);
        bean.setEpisodeId(episodeId);
        bean.setLastEpisode(isLastEpisode);
        bean.setPage(pageType);
        return bean;
    }

    private static void post(String biUrl, BaseBiBean biBean) {
        // The reply is read as a plain String and never used; only failures are handled.
        CommonRequest.Create(new RequestBuilder<String>() {
            {
                url(biUrl);
                addParam("data", Util.Gson.toJson(biBean));
            }
        }).error((ReqError) e -> LLog.e(TAG, biUrl + " " + e.getMessage())).POST();
    }

    /**
     * The app, device and user fields every BI bean carries, read from the stored config.
     */
    private static <T extends BaseBiBean> T fillBase(T bean) {
        MultiData data = MultiData.DATA;
        AppInfoConf info = data.get(AppInfoConf.class);
        UserInfoBean user = data.get(UserInfoBean.class);
        bean.setInsId(AppInfoConf.getAppInsId());
        // The platform id is the same fixed value for every bean.
        bean.setPlatId(7);
        bean.setAppId(Util.getApp().getPackageName());
        bean.setChannelId(AppInfoConf.getChannelId());
        // srcChannelId and udid are the values login stores, so reports sent before login's reply
        // arrives carry the older ones.
        bean.setSrcChannelId(info.getSrcChannelId());
        bean.setDeviceId(AppInfoConf.getDeviceId());
        bean.setVersion(QCAppUtil.getAppVersionName(Util.getApp()));
        bean.setIp(info.getIp());
        bean.setInsTs(QCAppUtil.getAppInstallTime(Util.getApp()));
        bean.setMode(data.get(UserSettingConf.class).getRunMode());
        bean.setDpChan(info.getDpChan());
        bean.setUserId(user.getUserId());
        bean.setLoginSrcType(user.getLoginWay());
        bean.setOaid(info.getOaid());
        bean.setaId(AppInfoConf.getAndroidId());
        bean.setUdid(info.getUdid());
        bean.setUuid(AppInfoConf.getUUID());
        return bean;
    }
}
