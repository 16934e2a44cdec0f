/*
 * Gson-mapped data for one movie: its episode list, cover and banner, follow count, shelf state,
 * watch position and a UI-only selection flag. Identity depends on movieId alone, so list lookups
 * and hash sets match items by id whatever their progress or selection. Derived getters fall back
 * to the first entry of the episode list when their own field is empty. copy makes a shallow
 * duplicate, and copyFromTheater overwrites this item in place from a theater bean.
 */
package com.zenvorio.qingcheng.main.video;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.theater.bean.TheaterBaseItemBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class MovieItem implements Serializable {
    @SerializedName("movieId")
    public int movieId;
    @SerializedName("movieName")
    public String name;
    @SerializedName("firstSid")
    public int firstSid;
    @SerializedName("latestEpisode")
    public String latestEpisode;
    @SerializedName("imgUrl")
    public String imgUrl;
    @SerializedName("totalCnt")
    public int totalCnt;
    @SerializedName("fullFlag")
    public int fullFlag;
    @SerializedName("recommend")
    public String recommend;
    @SerializedName("list")
    public ArrayList<VideoItem> list;
    @SerializedName("bannerImgUrl")
    public String bannerImgUrl;
    @SerializedName("status")
    public int status;
    @SerializedName("isInShelf")
    public int isInShelf; //1-在书架
    @SerializedName("episodeId")
    public int episodeId;
    @SerializedName(value = "followNum")
    private int followNum;
    @SerializedName("offset")
    public int offset;
    /**
     * Not copied by copy(), so a copy starts unselected.
     */
    public boolean isSelected;//是否已经选中

    public MovieItem() {
    }

    public MovieItem(int movieId) {
        this.movieId = movieId;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getOffset() {
        return offset;
    }

    public void setFirstSid(int firstSid) {
        this.firstSid = firstSid;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public int getStatus() {
        return status;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getName() {
        return name;
    }

    public int getFirstSid() {
        return firstSid;
    }

    public String getLatestEpisode() {
        return latestEpisode;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public void setFullFlag(int fullFlag) {
        this.fullFlag = fullFlag;
    }

    public String getRecommend() {
        return recommend;
    }

    /**
     * A null list yields a new empty list that is never stored, so adding to the returned list
     * then changes nothing on the item.
     */
    public ArrayList<VideoItem> getList() {
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Only the value 1 counts as in the shelf; setInShelf writes 2 for false, and 0 from a missing
     * JSON field also reads as not in the shelf.
     */
    public boolean isInShelf() {
        return isInShelf == 1;
    }

    public void setInShelf(boolean inShelf) {
        isInShelf = inShelf ? 1 : 2;
    }

    /**
     * Example: episodeId 0 with a first list episode of 12 returns 12; with no list or an empty
     * one the result is 0.
     */
    public int getEpisodeId() {
        if (episodeId != 0) {
            return episodeId;
        }
        if (!getList().isEmpty()) {
            return getList().get(0).getEpisodeId();
        }
        return 0;
    }

    public void setEpisodeId(int episodeId) {
        this.episodeId = episodeId;
    }

    public void setList(ArrayList<VideoItem> list) {
        this.list = list;
    }

    /**
     * Built from the first list entry rather than the episodeId field: movieId 7 with first
     * episode 3 gives "7_3"; with no episodes the result is "".
     */
    public String getVideoId() {
        if (!getList().isEmpty()) {
            return this.movieId + "_" + getList().get(0).getEpisodeId();
        }
        return "";
    }

    public String getUrl() {
        if (!getList().isEmpty()) {
            return getList().get(0).getUrl();
        }
        return "";
    }

    /**
     * Compares movieId only, matching hashCode, so two items with the same id but different names
     * or progress are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MovieItem movieItem = (MovieItem) o;
        return movieId == movieItem.movieId;
    }

    @Override
    public int hashCode() {
        return Objects.hash(movieId);
    }

    /**
     * The episode list is shared, not cloned; episodeId and isSelected are left at their defaults,
     * so the copy's getEpisodeId falls back to the list.
     */
    public MovieItem copy() {
        MovieItem movieItem = new MovieItem();
        movieItem.movieId = this.movieId;
        movieItem.name = this.name;
        movieItem.firstSid = this.firstSid;
        movieItem.latestEpisode = this.latestEpisode;
        movieItem.imgUrl = this.imgUrl;
        movieItem.totalCnt = this.totalCnt;
        movieItem.fullFlag = this.fullFlag;
        movieItem.recommend = this.recommend;
        movieItem.list = this.list;
        movieItem.bannerImgUrl = this.bannerImgUrl;
        movieItem.status = this.status;
        movieItem.isInShelf = this.isInShelf;
        movieItem.offset = this.offset;
        movieItem.followNum = this.followNum;

        return movieItem;
    }

    /**
     * Mutates and returns this item; latestEpisode, episodeId, offset and isSelected keep their
     * previous values, and the list is shared with the bean.
     */
    public MovieItem copyFromTheater(TheaterBaseItemBean itemBean) {
        this.movieId = itemBean.getMovieId();
        this.name = itemBean.getDisplayName();
        this.firstSid = itemBean.getFirstSid();
        this.imgUrl = itemBean.getImgUrl();
        this.totalCnt = itemBean.getTotalCnt();
        this.fullFlag = itemBean.getFullFlag();
        this.recommend = itemBean.getRecommend();
        this.list = itemBean.getList();
        this.bannerImgUrl = itemBean.getBannerImgUrl();
        // Status is always set to 1 here instead of being taken from the bean.
        this.status = 1;
        this.isInShelf = itemBean.getIsInShelf();
        this.followNum = itemBean.getFollowNum();

        return this;
    }
}
