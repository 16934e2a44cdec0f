/*
 * Declares the callbacks a player-event reporter implements: each method receives the PlayData of
 * the affected playback, and the two error callbacks also receive a message string.
 * PlayerReportManager implements it and forwards every call to its reporters.
 */
package com.zenvorio.report;

import com.zenvorio.player.core.PlayData;

public interface IPlayerReporter {

    void onPlay(PlayData playData);

    void onPrepare(PlayData playData);

    void onPrepareError(PlayData playData, String errMsg);

    void onError(PlayData playData, String errMsg);

    void onStart(PlayData playData);

    void onBufferStart(PlayData playData);

    void onBufferEnd(PlayData playData);

    void onComplete(PlayData playData);

    void onLoopComplete(PlayData playData);

    void onPause(PlayData playData);

    void onResume(PlayData playData);

    void onStop(PlayData playData);

    void onProgress(PlayData playData);

    void onSeekStart(PlayData playData);

    void onSeekComplete(PlayData playData);

    void onPrepareSuccess(PlayData playData);

    void onPrepareCancel(PlayData playData);

}
