/*
 * Builds engines. createEngine returns the base engine YLMultiPlayerEngine finds for a container
 * or context, and createCloudEngine wraps it in a new YLCloudPlayerEngine. findEngineByID and
 * findSingleEngineByTag scan the static engines list newest first and wrap the first match in a
 * fresh wrapper, which joins the list and locks the match. makeSingleEngine wraps an engine and
 * tags the wrapper. Each returned wrapper holds a count on what it wraps until release() is called
 * on it.
 */
package com.zenvorio.player.ylplayer.engine;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

public class YLPlayerFactory {

    public static IYLPlayerEngine createEngine(ViewGroup container) {
        return YLMultiPlayerEngine.getEngineByContainer(container);
    }

    public static IYLPlayerEngine createEngine(Context context) {
        return YLMultiPlayerEngine.getEngineByContext(context);
    }

    public static IYLPlayerEngine createCloudEngine(ViewGroup container) {
        return new YLCloudPlayerEngine(YLMultiPlayerEngine.getEngineByContainer(container));
    }

    public static IYLPlayerEngine createCloudEngine(Context context) {
        return new YLCloudPlayerEngine(YLMultiPlayerEngine.getEngineByContext(context));
    }

    public static IYLPlayerEngine findEngineByID(String videoID) {
        // A null or empty ID returns null without scanning.
        if (!TextUtils.isEmpty(videoID)) {
            for (IYLPlayerEngine engine : YLCloudPlayerEngine.engines) {
                if (videoID.equals(engine.getCurrentVideoID())) {
                    // The constructor adds to the list being iterated; this works only because the
                    // loop returns at once.
                    return new YLCloudPlayerEngine(engine);
                }
            }
        }
        return null;
    }

    public static IYLPlayerEngine findSingleEngineByTag(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            for (IYLPlayerEngine engine : YLCloudPlayerEngine.engines) {
                // Only wrappers carry tags, so a base engine in the list never matches.
                if ((engine instanceof YLCloudPlayerEngine) && tag.equals(((YLCloudPlayerEngine) engine).getTag())) {
                    return new YLCloudPlayerEngine(engine);
                }
            }
        }
        return null;
    }

    public static IYLPlayerEngine makeSingleEngine(IYLPlayerEngine engine, String tag) {
        return new YLCloudPlayerEngine(engine).setTag(tag);
    }

}
