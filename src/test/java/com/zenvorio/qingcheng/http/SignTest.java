/*
 * Exercises both signers against the server: a signed movie request and a signed ad-config request
 * succeed, the signed URL carries its private pairs only inside the encrypted _p parameter, J's
 * two encryptions round-trip text, and a URL altered or stripped of _p after signing gets a 403
 * reply.
 */
package com.zenvorio.qingcheng.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evveza.adreader.util.J;
import com.lrz.coroutine.flow.net.CommonRequest;
import com.zenvorio.data.conf.AppInfoConf;
import com.zenvorio.qingcheng.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Collections;

/**
 * Both signers' requests pass the server's check, their private pairs travel encrypted in _p, and
 * J's encryptions give back their input; a request changed after signing is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Test
    public void signedRequestsOfBothSignersAreAcceptedWithTheirPrivatePairsEncrypted() throws Exception {
        Host.install();
        String movie = CommonRequest.request.requestPost("https://api.example/app/movie/getInfo", Collections.singletonMap("movieId", "2000"));
        assertTrue(movie, movie.contains("长安旧梦"));
        String ad = Host.server("GET", com.zenvorio.ad.QCUrl.signUrl("https://ads.example/api/ad/conf/new_list?siteId=59"));
        assertTrue(ad, ad.startsWith("{\"code\":0"));

        String url = QCUrl.signUrl("https://api.example/app/conf/getAppConf");
        assertFalse(url.contains("deviceId"));
        // _p is taken as the URL's last parameter: everything after the four characters of "&_p=",
        // URL-decoded, then decrypted.
        String pairs = J.ddeByRK(Host.app(), URLDecoder.decode(url.substring(url.indexOf("&_p=") + 4), "UTF-8"));
        assertTrue(pairs, pairs.startsWith("utId=0&deviceId=" + AppInfoConf.getDeviceId() + "&"));
        assertTrue(pairs.contains("&sign="));
        String text = "{\"name\":\"长安旧梦\"}";
        // denByBK then ddeByBK must give back the input, including non-ASCII text.
        assertEquals(text, J.ddeByBK(Host.app(), J.denByBK(Host.app(), text)));
    }

    @Test
    public void aRequestChangedAfterSigningIsRefused() throws Exception {
        Host.install();
        String url = QCUrl.signUrl("https://api.example/app/movie/getInfo?movieId=1000");
        assertTrue(Host.server("GET", url).startsWith("{\"code\":0"));
        // A changed movieId with the same _p is refused with code 403.
        assertTrue(Host.server("GET", url.replace("movieId=1000", "movieId=2000")).startsWith("{\"code\":403"));
        // Dropping _p and everything after it is refused too.
        assertTrue(Host.server("GET", url.substring(0, url.indexOf("&_p="))).startsWith("{\"code\":403"));
    }
}
