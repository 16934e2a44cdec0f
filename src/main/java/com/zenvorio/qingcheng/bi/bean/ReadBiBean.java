/*
 * Extends the shared fields of BaseBiBean with int codes watchMethod and watchState, a loop count,
 * movie and episode ids, a movie name, a last-episode flag, a page number and a separate
 * reqChannelId. As in its parent, values are only stored, through public fields or matching
 * accessors.
 */
package com.zenvorio.qingcheng.bi.bean;

public class ReadBiBean extends BaseBiBean {
    public int watchMethod;

    public int loopNum;

    public int watchState;

    public int movieId;

    public String movieName;

    public int episodeId;

    /**
     * The boolean accessors are isLastEpisode and setLastEpisode, so bean introspection names this
     * property lastEpisode while the field itself is isLastEpisode; it defaults to false.
     */
    public boolean isLastEpisode;

    public int page;

    /**
     * Kept apart from the inherited channelId and srcChannelId; each of the three is set on its
     * own.
     */
    public String reqChannelId;

    public int getWatchMethod() {
        return watchMethod;
    }

    public void setWatchMethod(int watchMethod) {
        this.watchMethod = watchMethod;
    }

    public int getLoopNum() {
        return loopNum;
    }

    public void setLoopNum(int loopNum) {
        this.loopNum = loopNum;
    }

    public int getWatchState() {
        return watchState;
    }

    public void setWatchState(int watchState) {
        this.watchState = watchState;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getMovieName() {
        return movieName;
    }

    public void setMovieName(String movieName) {
        this.movieName = movieName;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public boolean isLastEpisode() {
        return isLastEpisode;
    }

    public void setLastEpisode(boolean lastEpisode) {
        isLastEpisode = lastEpisode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getReqChannelId() {
        return reqChannelId;
    }

    public void setReqChannelId(String reqChannelId) {
        this.reqChannelId = reqChannelId;
    }
}
