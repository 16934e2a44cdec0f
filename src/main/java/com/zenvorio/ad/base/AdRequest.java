/*
 * Carries one ad request's context: the movie and episode ids fixed by the caller, plus the time,
 * site config id, pool bounds and notify flag that AdManager.request fills before any client runs.
 * AdManager attaches it to each response so pool reports can read its cap.
 */
package com.zenvorio.ad.base;

//请求对象
public class AdRequest {
    public final int movieId;
    public final int episodeId;
    /**
     * Pool bounds copied from the manager at request time; pool reports read cap directly from
     * this field.
     */
    public int cap;
    public int lowerCap;
    public int siteCfgId;
    /**
     * Set from SystemClock.uptimeMillis(), so it counts from boot, excludes deep sleep and is not
     * wall-clock time.
     */
    public long requestTime;
    public int enableMatNotify;

    public AdRequest(int movieId, int episodeId) {
        this.movieId = movieId;
        this.episodeId = episodeId;
    }

    public int getCap() {
        return cap;
    }

    public void setCap(int cap) {
        this.cap = cap;
    }

    public int getLowerCap() {
        return lowerCap;
    }

    public void setLowerCap(int lowerCap) {
        this.lowerCap = lowerCap;
    }

    public int getMovieId() {
        return movieId;
    }

    public int getEpisodeId() {
        return episodeId;
    }

    public int getSiteCfgId() {
        return siteCfgId;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setSiteCfgId(int siteCfgId) {
        this.siteCfgId = siteCfgId;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public int getEnableMatNotify() {
        return enableMatNotify;
    }

    public void setEnableMatNotify(int enableMatNotify) {
        this.enableMatNotify = enableMatNotify;
    }
}
