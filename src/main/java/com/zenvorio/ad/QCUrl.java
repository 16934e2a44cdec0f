/*
 * Appends app, device and user parameters plus signatures to a URL. The public signUrl overloads
 * gather values from MultiData, AppInfoConf, MemoryData and the app context and pass them to the
 * private signUrl. That method cuts off any existing platId part, appends plain query parameters,
 * URL-encodes their values, and adds an _p parameter that carries a transformed bundle of user
 * fields with a sign computed over the path, the query and the sorted POST parameters. If anything
 * throws, the URL is returned partly rebuilt or unchanged.
 */
package com.zenvorio.ad;

import android.content.Context;
import android.net.Uri;

import com.lrz.multi.MultiData;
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

  private static String signUrl(
      String url, String channelId, String srcChannelId, String uId, String devId, String gender, String token, String sessionToken,
      String utId, Map<String, String> params, int runModel, String oaid, String appInstallTime
  ) {
    // The outer catch returns the original url, while the inner one returns uri as far as it had
    // been rebuilt, possibly with a trailing ? or with parameters already appended.
    try {
      String uri = url.trim();
      try {
        if (!uri.contains("?")) uri = uri + "?";

        // Example: for host/api?a=1&platId=7&x=2, substring(0, platId - 1) keeps host/api?a=1 and
        // drops the & and every parameter after it. If platId was the first parameter, the ? is
        // dropped as well and re-added; a match at index 0 is ignored.
        int platId = uri.indexOf("platId=");
        if (platId > 0) {
          uri = uri.substring(0, platId - 1);
          if (!uri.contains("?")) uri = uri + "?";
        }

        String type = "7";
        int appVersionCode = QCAppUtil.getAppVersionCode(Util.getApp());
        String appVersionName = QCAppUtil.getAppVersionName(Util.getApp());
        String appName = Util.getApp().getPackageName();
        String timeStamp = getTimeStamp();
        String sign = EncryptUtil.encryptMD5ToString(devId + uId);
        String ticket = J.hmd5ByRK(Util.getApp(), token + "&" + timeStamp);

        String postRK = getSignStrOfPostParams(params);
        // st is 1 when there are no non-empty POST parameters to sign, otherwise 2.
        int st = "".equals(postRK) ? 1 : 2;
        uri = uri + Util.Str.format(
            "&platId=%s&appId=%s&channelId=%s&appVersion=%s&srcChannelId=%s&time=%s&_s=%s&mode=%d&verCode=%d&oaid=%s&insTs=%s",
            type,
            appName,
            channelId,
            appVersionName,
            srcChannelId,
            timeStamp,
            sign,
            runModel,
            appVersionCode,
            oaid,
            appInstallTime
        );
        // The format string starts with &, so a URL that ended in ? would read ?&, and this
        // collapses it to ?.
        uri = uri.replace("?&", "?");
        // p never appears in plain form; it is signed together with uri and then carried only
        // inside _p.
        String p = Util.Str.format(
            "utId=%s&deviceId=%s&userId=%s&sex=%s&tmpToken=%s&st=%d&uth=%s",
            utId,
            devId,
            uId,
            gender,
            sessionToken,
            st,
            ticket
        );

        // The sign is computed over the unencoded uri and p, with postRK appended when present.
        String sign256 = getSignForUrl(Util.getApp(), uri + "&" + p, postRK);
        String _P = J.denByRK(Util.getApp(), p + "&sign=" + sign256);
        try {
          _P = URLEncoder.encode(_P, "utf-8");
        } catch (UnsupportedEncodingException e) {

        }
        // Only uri goes through urlEncode, which encodes each value and keeps its & and =
        // separators, whereas _P was encoded as a single value.
        uri = QCUrl.urlEncode(uri);
        return uri + "&_p=" + _P;
      } catch (Exception e) {
        return uri;
      }
    } catch (Exception e) {
      return url;
    }
  }

  //获取签名的post的参数部分
  private static String getSignStrOfPostParams(Map<String, String> params) {
    // A null or empty map yields an empty string, which makes signUrl use st=1 and sign the URL
    // alone.
    if (params == null || params.size() <= 0) {
      return "";
    }
    List<String> keys = new ArrayList<>(params.keySet());
    // Keys are sorted so the result does not depend on map order. Example: {b=2, a=1, c=""} skips
    // c and gives a=1&b=2, and a map whose values are all empty gives "".
    Collections.sort(keys);
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < keys.size(); i++) {
      String key = keys.get(i);
      String value = params.get(key);
      if (value == null || "".equals(value)) {
        continue;
      }
      sb.append(key).append("=").append(value).append("&");
    }
    if (sb.length() <= 0) {
      return "";
    }
    return sb.substring(0, sb.length() - 1);
  }

  //获取url的sign签名
  private static String getSignForUrl(Context mContext, String url, String rk) {
    Uri uri = Uri.parse(url);
    String path = uri.getPath();
    // Path and encoded query are joined with no ? between them; for example /api/x with a=1&b=2
    // gives /api/xa=1&b=2, and any POST string follows after &.
    path = path + uri.getEncodedQuery();
    String tmsgz = "";
    if (!"".equals(rk)) {
      tmsgz = path + "&" + rk;
    } else {
      tmsgz = path;
    }
    String sign256 = J.h256ByRK(mContext, tmsgz);
    try {
      // The sign is URL-encoded here before it is embedded in p.
      sign256 = URLEncoder.encode(sign256, "utf-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return sign256;
  }

  // url编码
  private static String urlEncode(String url) {
    // Everything up to and including the first ? is kept as it is, and each &-separated segment
    // has only its value URL-encoded; for example host?a=x y becomes host?a=x+y.
    String query = url.substring(url.indexOf("?") + 1);
    String prefix = url.substring(0, url.indexOf("?") + 1);
    String params[] = query.split("&");
    StringBuilder stringBuilder = new StringBuilder(prefix);
    for (String tmp : params) {
      // A segment is split at its first '=' only, so a value may itself hold '='. A segment with no
      // '=' is written as key= with no value.
      String p[] = tmp.split("=", 2);
      if (p.length != 2) {
        stringBuilder.append("&").append(p[0]).append("=");
        continue;
      }
      try {
        stringBuilder.append("&").append(p[0]).append("=").append(URLEncoder.encode(p[1], "utf-8"));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }

    // Each segment is written with a leading &, so the one right after the prefix gives ?&, which
    // this collapses to ?.
    return stringBuilder.toString().replace("?&", "?");
  }

  private static String getTimeStamp() {
    // Seconds since the epoch, written as a decimal string.
    return String.valueOf((int) (System.currentTimeMillis() / 1000));
  }

  /**
   * Passes null POST parameters, so the sign covers only the URL and st is 1.
   */
  public static String signUrl(String url) {
    String channelId = AppInfoConf.getChannelId();
    MultiData data = MultiData.DATA;
    String srcChannelId = data.get(AppInfoConf.class).getSrcChannelId();
    String userId = data.get(UserInfoBean.class).getUserId();
    String deviceId = AppInfoConf.getDeviceId();
    // sex and utId are fixed constants here, not read from stored data.
    String sex = "男";
    String token = data.get(UserInfoBean.class).getToken();
    // The session token comes from the in-memory store, not from the persisted MultiData values.
    String sessionToken = MemoryData.get("session_token");
    String utId = "0";
    String oaid = data.get(AppInfoConf.class).getOaid();
    int runMode = data.get(UserSettingConf.class).getRunMode();
    String appInstallTime = QCAppUtil.getAppInstallTime(Util.getApp()) + "";

    return signUrl(
        url, channelId, srcChannelId, userId, deviceId, sex, token, sessionToken, utId, null, runMode, oaid, appInstallTime
    );
  }

  /**
   * Any postParams with non-empty values are included in the sign and set st to 2, but they are
   * not added to the returned URL.
   */
  public static String signUrl(String url, Map<String, String> postParams) {
    String channelId = AppInfoConf.getChannelId();
    MultiData data = MultiData.DATA;
    String srcChannelId = data.get(AppInfoConf.class).getSrcChannelId();
    String userId = data.get(UserInfoBean.class).getUserId();
    String deviceId = AppInfoConf.getDeviceId();
    String sex = "男";
    String token = data.get(UserInfoBean.class).getToken();
    String sessionToken = MemoryData.get("session_token");
    String utId = "0";
    String oaid = data.get(AppInfoConf.class).getOaid();
    int runMode = data.get(UserSettingConf.class).getRunMode();
    String appInstallTime = QCAppUtil.getAppInstallTime(Util.getApp()) + "";

    return signUrl(
        url, channelId, srcChannelId, userId, deviceId, sex, token, sessionToken, utId, postParams, runMode, oaid, appInstallTime
    );
  }
}
