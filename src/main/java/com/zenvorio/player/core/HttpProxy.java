/*
 * Fetches an HLS master playlist and builds a map from each variant's height to its size and
 * stream URL. One shared OkHttpClient, built on first use, runs the request in the background. The
 * body must start with the playlist header and is then read line by line: a #EXT-X-STREAM-INF line
 * carrying RESOLUTION opens an entry, and the next non-tag line fills in its URL. The caller's
 * Result gets the map, or an empty one on any failure.
 */
package com.zenvorio.player.core;

import com.zenvorio.common.Result;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A single instance for the process: the constructor is private, so every caller gets it through
 * getInstance and shares one client.
 */
public class HttpProxy {
    private static String TAG = "YL_PAYER_PRELOAD";
    private static HttpProxy instance;
    private OkHttpClient client;
    private static String videoPath = "";

    private HttpProxy() {
    }

    public static HttpProxy getInstance() {
        if (instance == null) {
            synchronized (HttpProxy.class) {
                if (instance == null) {
                    instance = new HttpProxy();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client on first use while holding the instance lock, so two threads calling this
     * for the first time still get one client. It retries on connection failure and waits up to 15
     * seconds to connect and 10 seconds for each read or write.
     */
    public synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Runs asynchronously and reports through result exactly once. An empty map means the request
     * or parsing failed, the body did not start with the exact header, or it had no variant entries
     * before the first #EXTINF.
     */
    public void parseHls(String m3u8link, final Result<HashMap<String, ResolutionInfo>> result) {
        Request request = new Request.Builder()
                .url(m3u8link)
                .build();
        getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                result.callBack(new HashMap<String, ResolutionInfo>());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    HashMap<String, ResolutionInfo> hashMap = new HashMap<>();
                    String h_check = "#EXTM3U\n";
                    // Sized to the header's byte length, so one read can be compared with the
                    // whole header, newline included.
                    byte[] buffer = new byte[h_check.getBytes().length];

                    InputStream is = response.body().byteStream();
                    StringBuffer sb = new StringBuffer();

                    // Only parse when the playlist starts with the HLS header; otherwise report an empty map
                    if (is.read(buffer) != -1 && new String(buffer).equals(h_check)) {
                        buffer = new byte[1];
                        // Key of the variant that is still waiting for its URL line; while it is
                        // null, URI lines are ignored.
                        String lastPath = null;
                        while (is.read(buffer) != -1) {
                            char c = (char) buffer[0];
                            if (c == '\n') {
                                String info = sb.toString();
                                // A segment entry marks a media playlist rather than a variant
                                // list, so reading stops and only the entries gathered so far are
                                // kept.
                                if (info.startsWith("#EXTINF")) {
                                    response.close();
                                    break;
                                } else if (info.startsWith("#EXT-X-STREAM-INF:")) {
                                    String[] attributes = info.replace("#EXT-X-STREAM-INF:", "").split(",");
                                    for (String inner : attributes) {
                                        if (inner.startsWith("RESOLUTION=")) {
                                            // RESOLUTION=1280x720 gives ["1280", "720"], and "720"
                                            // becomes the key, so a later variant with the same
                                            // height replaces the earlier one. A value with no 'x'
                                            // or with non-digits throws, and the outer catch
                                            // reports an empty map.
                                            String[] size = inner.replace("RESOLUTION=", "").split("x");
                                            lastPath = size[1];
                                            ResolutionInfo variant = new ResolutionInfo();
                                            variant.height = Integer.parseInt(size[1]);
                                            variant.with = Integer.parseInt(size[0]);
                                            hashMap.put(lastPath, variant);
                                            break;
                                        }
                                    }

                                } else if (!info.startsWith("#") && lastPath != null) {
                                    if (info.startsWith("http")) {
                                        hashMap.get(lastPath).url = info;
                                    } else {
                                        // Resolved against the playlist's URL, root-relative paths too.
                                        hashMap.get(lastPath).url = call.request().url().resolve(info).toString();
                                    }
                                    // Clearing the key binds each variant to the first URI line
                                    // after its tag only.
                                    lastPath = null;
                                }

                                sb = new StringBuffer();
                            } else {
                                sb.append(c);
                            }
                        }

                    }


                    // Reached after a full read, after the #EXTINF break, and after a header
                    // mismatch, in which case the map is empty.
                    result.callBack(hashMap);
                } catch (Exception e) {
                    e.printStackTrace();
                    result.callBack(new HashMap<String, ResolutionInfo>());
                } finally {
                    // Runs on every path, including after the close at the #EXTINF break, so the
                    // body is released.
                    response.close();
                }
            }
        });
    }
}
