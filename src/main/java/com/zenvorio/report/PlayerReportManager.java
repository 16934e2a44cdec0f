/*
 * Fans every IPlayerReporter callback out to a list of reporters, in list order and with the same
 * arguments. Only the constructor fills the list, from the static factory set through setReporter.
 * The factory must therefore be set before a manager is created, or that manager keeps an empty
 * list and drops every event. Each forwarding method loops synchronously on the caller's thread,
 * so an exception from one reporter ends the loop and reaches the caller.
 */
package com.zenvorio.report;

import com.zenvorio.common.lambda.Function;
import com.zenvorio.player.core.PlayData;

import java.util.ArrayList;

public class PlayerReportManager implements IPlayerReporter{

    /**
     * Shared by all managers, but each constructor reads it only once, so replacing it affects
     * only managers constructed afterwards.
     */
    public static Function<IPlayerReporter> function;

    public static void setReporter(Function<IPlayerReporter> function) {
        PlayerReportManager.function = function;
    }

    /**
     * Holds at most one reporter, since only the constructor adds to it, calling the factory's get
     * once per manager.
     */
    private final ArrayList<IPlayerReporter> reporters = new ArrayList<>();

    public PlayerReportManager() {
        if (function != null) {
            reporters.add(function.get());
        }
    }

    @Override
    public void onPlay(PlayData playData) {
        // With no factory set, this method and every other forwarding method loop over an empty
        // list and do nothing.
        for (IPlayerReporter reporter : reporters) {
            reporter.onPlay(playData);
        }
    }

    @Override
    public void onPrepare(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onPrepare(playData);
        }
    }

    @Override
    public void onPrepareError(PlayData playData, String errMsg) {
        for (IPlayerReporter reporter : reporters) {
            // errMsg is passed through unchanged, null included; the manager does not check or
            // alter it.
            reporter.onPrepareError(playData, errMsg);
        }
    }

    @Override
    public void onError(PlayData playData, String errMsg) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onError(playData, errMsg);
        }
    }

    @Override
    public void onStart(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onStart(playData);
        }
    }

    @Override
    public void onBufferStart(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onBufferStart(playData);
        }
    }

    @Override
    public void onBufferEnd(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onBufferEnd(playData);
        }
    }

    @Override
    public void onComplete(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onComplete(playData);
        }
    }

    @Override
    public void onLoopComplete(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onLoopComplete(playData);
        }
    }

    @Override
    public void onPause(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onPause(playData);
        }
    }

    @Override
    public void onResume(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onResume(playData);
        }
    }

    @Override
    public void onStop(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onStop(playData);
        }
    }

    @Override
    public void onProgress(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            // Runs once for each progress event the player reports, and nothing here throttles or
            // queues the calls, so a slow reporter slows the caller directly.
            reporter.onProgress(playData);
        }
    }

    @Override
    public void onSeekStart(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onSeekStart(playData);
        }
    }

    @Override
    public void onSeekComplete(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onSeekComplete(playData);
        }
    }

    @Override
    public void onPrepareSuccess(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            reporter.onPrepareSuccess(playData);
        }
    }

    @Override
    public void onPrepareCancel(PlayData playData) {
        for (IPlayerReporter reporter : reporters) {
            // Forwarded like every other event; the manager keeps no playback state, so reporters
            // tell a cancellation from an error only by which callback arrives.
            reporter.onPrepareCancel(playData);
        }
    }
}
