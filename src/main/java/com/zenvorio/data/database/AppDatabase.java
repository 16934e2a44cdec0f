/*
 * Keeps one Room database for the history table open on demand and closes it after it has gone
 * unused for DBKeepTime ms. Each get() opens the database if needed, cancels any pending close and
 * schedules a new one tagged with a fresh counter value. The delayed task closes and drops the
 * instance only if no later get() has changed that counter.
 */
package com.zenvorio.data.database;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lrz.coroutine.Dispatcher;
import com.lrz.coroutine.LLog;
import com.lrz.coroutine.handler.CoroutineLRZContext;
import com.lrz.coroutine.handler.Job;
import com.zenvorio.common.Util;
import com.zenvorio.data.database.dao.HistoryDao;
import com.zenvorio.data.database.model.HistoryBean;

@Database(entities = {HistoryBean.class}, exportSchema = false, version = 1)
public abstract class AppDatabase extends RoomDatabase {

    private static volatile AppDatabase database;

    synchronized public static AppDatabase get() {
        if (database == null) {
            database = Room.databaseBuilder(Util.getApp(), AppDatabase.class, "database.db").fallbackToDestructiveMigration().build();
            LLog.i("Database", "open");
        }
        if (closeJob != null) {
            closeJob.cancel();
            closeJob = null;
        }
        // Pre-increment gives each call a new tag: calls tagged 4 then 5 leave jobHash at 5, so
        // the task tagged 4 finds a mismatch and leaves the database open.
        closeDB(++jobHash);
        return database;
    }

    private static int jobHash;
    private static final int DBKeepTime = 10000;
    private static volatile Job closeJob;

    // Schedules the database to be closed after DBKeepTime ms
    synchronized public static void closeDB(int hash) {
        closeJob = CoroutineLRZContext.ExecuteDelay(Dispatcher.IO, () -> {
            synchronized (AppDatabase.class) {
                // This runs under the class lock that get() also holds, so a close cannot
                // interleave with an open; the isOpen check skips an instance already closed.
                if (hash == jobHash && database != null && database.isOpen()) {
                    database.close();
                    database = null;
                    LLog.i("Database", "closed");
                }
                closeJob = null;
            }
        }, DBKeepTime);
        jobHash = hash;
    }

    public abstract HistoryDao getHistoryDao();
}
