/*
 * Gson-mapped, Serializable record of one theater item: ids, display texts, image URLs, shelf and
 * follow state, and its episode list. The holders in this package read it to fill their cards.
 * Only followNum, isInShelf, totalCnt, type and movieId have setters, so only these can change
 * after parsing. Identity rests on movieId alone, and getVideoId and getUrl derive their results
 * from the first episode.
 */
package com.zenvorio.qingcheng.theater.bean;

import com.google.gson.annotations.SerializedName;
import com.zenvorio.qingcheng.main.video.VideoItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

public class TheaterBaseItemBean implements Serializable {
    @SerializedName("id")
    private int id;
    @SerializedName("iconId")
    private int iconId;
    @SerializedName("movieId")
    private int movieId;
    @SerializedName("displayName")
    private String displayName;
    @SerializedName("imgUrl")
    private String imgUrl;
    @SerializedName("bannerImgUrl")
    private String bannerImgUrl;
    @SerializedName("recommend")
    private String recommend;
    @SerializedName("tag")
    private String tag;
    @SerializedName("intro")
    private String intro;
    @SerializedName("isInShelf")
    private int isInShelf;
    @SerializedName("firstSid")
    private int firstSid;
    @SerializedName("type")
    private int type;
    @SerializedName("fullFlag")
    private int fullFlag;
    @SerializedName("followNum")
    private int followNum;
    @SerializedName("totalCnt")
    private int totalCnt;
    /**
     * Public and filled from the "episodeList" key; it stays null when the response has no such
     * key, which is why getVideoId and getUrl check for null first.
     */
    @SerializedName("episodeList")
    public ArrayList<VideoItem> list;

    /**
     * Transient, so Gson skips it and Java serialization does not write it; a restored or parsed
     * item always starts with false.
     */
    public transient boolean hasPlay = false;

    public String getTag() {
        return tag;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public ArrayList<VideoItem> getList() {
        return list;
    }

    /**
     * The holders treat 1 as "on the shelf" and any other value as not, so set 1 or 0 to switch
     * the label they show.
     */
    public void setIsInShelf(int isInShelf) {
        this.isInShelf = isInShelf;
    }

    public int getFullFlag() {
        return fullFlag;
    }

    public void setTotalCnt(int totalCnt) {
        this.totalCnt = totalCnt;
    }

    public int getTotalCnt() {
        return totalCnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIconId() {
        return iconId;
    }

    public int getMovieId() {
        return movieId;
    }

    public void setMovieId(int movieId) {
        this.movieId = movieId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getBannerImgUrl() {
        return bannerImgUrl;
    }

    public String getRecommend() {
        return recommend;
    }

    public String getIntro() {
        return intro;
    }

    public int getIsInShelf() {
        return isInShelf;
    }

    public int getFirstSid() {
        return firstSid;
    }

    @Override
    public String toString() {
        // Leaves out tag, fullFlag, followNum, totalCnt, list and hasPlay, so two items that print
        // the same may still differ in those fields.
        return "TheaterBaseItemBean{" +
                "id=" + id +
                ", iconId=" + iconId +
                ", movieId=" + movieId +
                ", displayName='" + displayName + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", bannerImgUrl='" + bannerImgUrl + '\'' +
                ", recommend='" + recommend + '\'' +
                ", intro='" + intro + '\'' +
                ", isInShelf=" + isInShelf +
                ", firstSid=" + firstSid +
                ", type=" + type +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TheaterBaseItemBean that = (TheaterBaseItemBean) o;
        return movieId == that.movieId;
    }

    @Override
    public int hashCode() {
        // Hashes only movieId, matching equals; changing movieId through setMovieId while the item
        // sits in a hash set or map key breaks lookups.
        return Objects.hash(movieId);
    }

    /**
     * Joins movieId and the first episode id with an underscore; movie 12 with episode 3 gives
     * "12_3". A missing or empty episode list gives an empty string.
     */
    public String getVideoId() {
        if (getList() == null || getList().isEmpty()) return "";
        return movieId + "_" + getList().get(0).getEpisodeId();
    }

    /**
     * URL of the first episode, or an empty string when there are no episodes or no list.
     */
    public String getUrl() {
        if (getList() == null || getList().isEmpty()) return "";
        return getList().get(0).getUrl();
    }
}
