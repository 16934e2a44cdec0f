/*
 * Declares the Room operations on the movie_history table: listing newest first by last_time,
 * optionally paged, inserting with replace on conflict, and deleting by entity, by one movie_id or
 * by a list of them.
 */
package com.zenvorio.data.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.List;

@Dao
public interface HistoryDao {

    @Query("SELECT * FROM movie_history order by last_time desc")
    List<HistoryBean> getAll();

    /**
     * page counts from zero: size 20 and page 2 give offset 40, so rows 41 to 60 come back.
     */
    @Query("SELECT * FROM movie_history order by last_time desc limit :size offset :page*:size")
    List<HistoryBean> getAll(int size, int page);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public void insert(HistoryBean... beans);

    @Delete
    void delete(HistoryBean... beans);

    @Query("DELETE FROM movie_history WHERE movie_id=:id")
    void deleteId(int id);

    @Query("DELETE FROM movie_history WHERE movie_id in (:ids)")
    void deleteIds(ArrayList<Integer> ids);
}
