/*
 * Implements AppDatabase for one table, movie_history, at schema version 1. createOpenHelper wraps
 * a RoomOpenHelper delegate that creates, drops, validates and opens the schema, and hands it to
 * the configured SQLite open helper factory. The DDL in createAllTables, the column map in
 * onValidateSchema, the hash stored in room_master_table and the hashes given to RoomOpenHelper
 * must change together, or opening an existing file fails. The invalidation tracker watches
 * movie_history, and getHistoryDao lazily builds one shared DAO.
 */
package com.zenvorio.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.RoomOpenHelper.Delegate;
import androidx.room.RoomOpenHelper.ValidationResult;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.TableInfo.Column;
import androidx.room.util.TableInfo.ForeignKey;
import androidx.room.util.TableInfo.Index;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Callback;
import androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration;

import com.zenvorio.data.database.dao.HistoryDao;
import com.zenvorio.data.database.dao.HistoryDao_Impl;

import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Written in the form the Room 2.3 processor gives (the processor does not run in this build,
 * since HistoryDao_Impl is checked in). Room.databaseBuilder loads it by name. The identity hash
 * is the MD5 of the movie_history DDL; it only has to match what createAllTables stores.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile for the double-checked locking in getHistoryDao.
  private volatile HistoryDao _historyDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; a file at another version goes through Room's
    // migration handling, where dropAllTables serves the destructive fallback.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("CREATE TABLE IF NOT EXISTS `movie_history` (`movie_id` INTEGER NOT NULL, `movie_name` TEXT, `offset` INTEGER NOT NULL, `current` INTEGER NOT NULL, `last_time` INTEGER NOT NULL, `image` TEXT, PRIMARY KEY(`movie_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 is the fixed row Room reads the stored identity hash from when it opens the file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '934b7c0dcf6be1a5570d80e5ab7e4d2a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `movie_history`");
        // Callbacks registered on the database builder are told after the drop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is assigned before the tracker is set up and before user callbacks run, so
        // both work with the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Runs before any migration step.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMovieHistory = new HashMap<String, TableInfo.Column>(6);
        // The arguments are name, SQL type, not-null, primary-key position (1 for movie_id, 0 for
        // the rest), default value and origin; they mirror the DDL, where INTEGER columns are NOT
        // NULL and TEXT ones are nullable.
        _columnsMovieHistory.put("movie_id", new TableInfo.Column("movie_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovieHistory.put("movie_name", new TableInfo.Column("movie_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovieHistory.put("offset", new TableInfo.Column("offset", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovieHistory.put("current", new TableInfo.Column("current", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovieHistory.put("last_time", new TableInfo.Column("last_time", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMovieHistory.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMovieHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMovieHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMovieHistory = new TableInfo("movie_history", _columnsMovieHistory, _foreignKeysMovieHistory, _indicesMovieHistory);
        // Reads the table as it exists in the file.
        final TableInfo _existingMovieHistory = TableInfo.read(_db, "movie_history");
        // A mismatch gives an invalid result whose message names HistoryBean and shows the
        // expected and found tables, and the open then fails.
        if (! _infoMovieHistory.equals(_existingMovieHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "movie_history(com.zenvorio.data.database.model.HistoryBean).\n"
                  + " Expected:\n" + _infoMovieHistory + "\n"
                  + " Found:\n" + _existingMovieHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "934b7c0dcf6be1a5570d80e5ab7e4d2a", "934b7c0dcf6be1a5570d80e5ab7e4d2a");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only movie_history is tracked; there are no FTS shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "movie_history");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so observers see one change.
      _db.execSQL("DELETE FROM `movie_history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally even if the delete throws; the cursor is closed at once because only
      // the checkpoint is wanted, ahead of VACUUM reclaiming the freed space.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while the caller holds one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Registers the converter list that HistoryDao_Impl reports, so Room can check those
    // converters were supplied.
    _typeConvertersMap.put(HistoryDao.class, HistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public HistoryDao getHistoryDao() {
    // After the first call the DAO returns without locking; the re-check under the lock ensures
    // only one HistoryDao_Impl is ever built.
    if (_historyDao != null) {
      return _historyDao;
    } else {
      synchronized(this) {
        if(_historyDao == null) {
          _historyDao = new HistoryDao_Impl(this);
        }
        return _historyDao;
      }
    }
  }
}
