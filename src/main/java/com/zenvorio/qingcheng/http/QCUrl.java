/*
 * Builds signed request URLs: the public signUrl overloads gather channel, user, device and token
 * values from stored config and pass them to the private signUrl. That method strips any earlier
 * signature parameters and appends the plain query parameters. It signs the path, the query and
 * the sorted post parameters through getSignForUrl, then packs the user fields and the signature
 * through J.denByRK into a URL-encoded _p parameter. urlEncode encodes each plain query value
 * before _p is added.
 */
package com.zenvorio.qingcheng.http;

import static com.lrz.multi.MultiData.DATA;

import android.content.Context;
import android.net.Uri;

import com.zenvorio.common.EncryptUtil;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.memory.MemoryData;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.data.conf.UserInfoBean;
import com.zenvorio.data.conf.UserSettingConf;
import com.evveza.adreader.util.J;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class QCUrl {

    /**
     * A null url returns null, because trim runs inside the try. Any other exception returns the
     * URL as built so far, which may lack _p or still be unencoded.
     */
    private static String signUrl(String url, String channelId, String srcChannelId, String userId, String deviceId, String sex, String token, String sessionToken, String utId, Map<String, String> postParams, int mode, String oaid, String insTs) {

        String signUrl = url;
        try {
            signUrl = url.trim();
            if (!signUrl.contains("?")) {
                signUrl += "?";
            }

            // 去掉url中已有的签名参数
            int platIdPostion = signUrl.indexOf("platId=");
            if (platIdPostion > 0) {
                signUrl = signUrl.substring(0, platIdPostion - 1);
                if (!signUrl.contains("?")) {
                    signUrl += "?";
                }
            }

            int appVersionCode = QCAppUtil.getAppVersionCode(Util.getApp());
            String appVersionName = QCAppUtil.getAppVersionName(Util.getApp());
            String appId = Util.getApp().getPackageName();

            String time = getTimeStamp();
            String _s = EncryptUtil.encryptMD5ToString(deviceId + userId);

            String uth = J.hmd5ByRK(Util.getApp(), token + "&" + time);

            String postParamsStr = getSignStrOfPostParams(postParams);
            // st records whether post parameters enter the signature: 1 when none survive
            // filtering, 2 otherwise.
            int st = "".equals(postParamsStr) ? 1 : 2;
            String prefix = Util.Str.format("&platId=7&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s",
                    appId, channelId, appVersionName, srcChannelId, time, _s, mode, appVersionCode, oaid, insTs);
            signUrl += prefix;
            // When the URL ended in a bare ?, the prefix's leading & gives ?&platId, so it is
            // collapsed to ?platId.
            signUrl = signUrl.replace("?&", "?");
            String suffix = Util.Str.format("utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s",
                    utId, deviceId, userId, sex, sessionToken, st, uth);
            // The signature covers the query before urlEncode runs, so it is computed over raw
            // values while the sent URL carries encoded ones.
            String sign = getSignForUrl(Util.getApp(), signUrl + "&" + suffix, postParamsStr);
            // The suffix fields and sign travel only inside _p, never as plain query parameters.
            String r = J.denByRK(Util.getApp(), suffix + "&sign=" + sign);

            try {
                // 特别为加密后的URLEncode
                r = URLEncoder.encode(r, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
            signUrl = urlEncode(signUrl);
            signUrl += "&_p=" + r;

        } catch (Exception e) {
            return signUrl;
        }

        return signUrl;
    }

    /**
     * Sorts by key and skips null or empty values, so {b=2, a=1, c=""} gives a=1&b=2. A null or
     * empty map, or one with only empty values, gives an empty string.
     */
    private static String getSignStrOfPostParams(Map<String, String> params) {
        String result = "";
        if (params == null || params.size() <= 0) {
            return result;
        }
        List<String> keys = new ArrayList<>(params.keySet());
        Collections.sort(keys);
        StringBuilder prestr = new StringBuilder();
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (value == null || "".equals(value)) {
                continue;
            }

            prestr.append(key).append("=").append(value).append("&");
        }
        if (prestr.length() > 0) {
            // 去除末尾&字符
            result = prestr.substring(0, prestr.length() - 1);
        }

        return result;
    }

    /**
     * Path and encoded query are joined with no separator, then & and the post string if present,
     * so /a/b?x=1 with post a=1 signs /a/bx=1&a=1.
     */
    private static String getSignForUrl(Context context, String signData, String postParamsStr) {
        Uri parse = Uri.parse(signData);
        String pathAndQuery = parse.getPath() + parse.getEncodedQuery();
        if (!"".equals(postParamsStr)) {
            pathAndQuery += "&" + postParamsStr;
        }
        String sign = J.h256ByRK(context, pathAndQuery);

        try {
            sign = URLEncoder.encode(sign, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sign;
    }

    /**
     * 特此声明：URLEncoder编码会把' '编码为+
     */
    private static String urlEncode(String url) {
        // 以"&"为分割
        String[] splits = url.substring(url.indexOf("?") + 1).split("&");
        // Everything up to the first ? is kept verbatim. Each query piece is split on its first =
        // so values may contain =, and only the value is encoded, so x=a b becomes x=a+b. A piece
        // with no = becomes key=. The ?& left by the leading & is collapsed on return.
        String encodeurl = url.substring(0, url.indexOf("?") + 1);
        StringBuilder sb = new StringBuilder(encodeurl);
        for (String split : splits) {
            // 以第一个"="为分割，值里可以带"="
            String[] keyValue = split.split("=", 2);
            if (keyValue.length != 2) {
                sb.append("&").append(keyValue[0]).append("=");
                continue;
            }
            try {
                sb.append("&").append(keyValue[0]).append("=").append(URLEncoder.encode(keyValue[1], "utf-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString().replace("?&", "?");
    }

    /**
     * Seconds since the epoch, narrowed to int, as a decimal string.
     */
    private static String getTimeStamp() {
        return String.valueOf(((int) (System.currentTimeMillis() / 1000)));
    }

    /**
     * Signs with null post parameters, so st is 1; sex and utId are fixed literals.
     */
    public static String signUrl(String oriUrl) {
        return signUrl(oriUrl, AppInfoConf.getChannelId(),
                DATA.get(AppInfoConf.class).getSrcChannelId(),
                DATA.get(UserInfoBean.class).getUserId(),
                AppInfoConf.getDeviceId(),
                "男",
                DATA.get(UserInfoBean.class).getToken(),
                MemoryData.get("session_token"),
                "0",
                null,
                DATA.get(UserSettingConf.class).getRunMode(), DATA.get(AppInfoConf.class).getOaid(), String.valueOf(QCAppUtil.getAppInstallTime(Util.getApp())));
    }

    /**
     * Like the one-argument form, but postParams join the signature and make st 2 when any value
     * is non-empty.
     */
    public static String signUrl(String oriUrl, Map<String, String> postParams) {
        return signUrl(oriUrl, AppInfoConf.getChannelId(),
                DATA.get(AppInfoConf.class).getSrcChannelId(),
                DATA.get(UserInfoBean.class).getUserId(),
                AppInfoConf.getDeviceId(),
                "男",
                DATA.get(UserInfoBean.class).getToken(),
                MemoryData.get("session_token"),
                "0",
                postParams,
                DATA.get(UserSettingConf.class).getRunMode(), DATA.get(AppInfoConf.class).getOaid(), String.valueOf(QCAppUtil.getAppInstallTime(Util.getApp())));
    }
}
