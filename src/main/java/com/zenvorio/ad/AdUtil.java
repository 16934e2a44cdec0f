/*
 * Builds identifier strings for ad tracking as MD5 digests of concatenated fields. The material id
 * depends only on its arguments, while the session and request ids mix in the stored user id, the
 * current time and random numbers, so repeated calls normally give different values.
 */
package com.zenvorio.ad;

import com.lrz.multi.MultiData;
import com.zenvorio.common.QCAppUtil;
import com.zenvorio.common.Util;
import com.zenvorio.common.utils.MD5;
import com.zenvorio.data.conf.UserInfoBean;

public class AdUtil {
  public static String createMaterialId(
      String  cp,
      String  title,
      String  desc,
      String  appName,
      String  materialUrl,
      String  style,
      int     size,
      String  requestId,
      boolean isDownload
  ) {
    // Null text fields become empty strings, but cp, style and requestId are concatenated as
    // given, so a null there adds the text null; isDownload adds 1 or 0.
    return MD5.getMD5(
        cp + (title == null ? "" : title) + (desc == null ? "" : desc)
            + (appName == null ? "" : appName) + (materialUrl == null ? "" : materialUrl)
            + style + size + requestId + (isDownload ? 1 : 0)
    ).toLowerCase();
  }

  public static String createSessionId(int siteId, int movieId, int episodeId) {
    int r  = Util.getRandom(100000000, 999999999);
    int r1 = Util.getRandom(100000000, 999999999);
    int r2 = Util.getRandom(100000000, 999999999);
    return MD5.getMD5(
        MultiData.DATA.get(UserInfoBean.class).getUserId() + r + System.currentTimeMillis() + r1 + siteId + movieId + r2 + episodeId
    );
  }

  public static String createRequestId(String cp, String placeId) {
    String userId = MultiData.DATA.get(UserInfoBean.class).getUserId();
    return MD5.getMD5(
        QCAppUtil.getAppName(Util.getApp()) + "_" + userId + "_" + cp + "_" + placeId + "_" + System.currentTimeMillis() + "_" + Util.getRandom(
            10000000,
            99999999
        )
    );
  }

}
