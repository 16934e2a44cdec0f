/*
 * Room entity for the movie_history table. Each public field maps to the column named in its
 * annotation, and each row holds a movie's name, its cover image, the episode last watched and
 * when, plus an offset column.
 */
package com.zenvorio.data.database.model;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * One watched drama, keyed by its movie id, so a newer row for the same movie replaces the old.
 * The fields are public because the generated HistoryDao_Impl reads and writes them directly.
 */
@Entity(tableName = "movie_history")
public class HistoryBean {

    /**
     * movieId is the only key column, so two beans with the same id describe the same row. The int
     * default of 0 is also accepted as a key.
     */
    @PrimaryKey
    @ColumnInfo(name = "movie_id")
    public int movieId;

    @ColumnInfo(name = "movie_name")
    public String movieName;

    @ColumnInfo(name = "offset")
    public int offset;

    /**
     * The episode id last watched.
     */
    @ColumnInfo(name = "current")
    public int current;

    /**
     * In seconds.
     */
    @ColumnInfo(name = "last_time")
    public long lastTime;

    @ColumnInfo(name = "image")
    public String image;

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

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    /**
     * lastTime has a setter but no getter here; readers use the public field.
     */
    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
