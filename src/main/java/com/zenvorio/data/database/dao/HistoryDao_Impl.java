/*
 * Implements the history DAO on Room's support SQLite API. The constructor builds two reusable
 * entity adapters and one shared prepared statement, all bound to the given database. Each write
 * runs in a transaction that commits only if setTransactionSuccessful is reached, so an exception
 * rolls back the whole batch. Reads acquire a pooled RoomSQLiteQuery and map each cursor row onto
 * a new HistoryBean by column name. They then release the cursor and the query in a finally block,
 * and each DAO method first asserts it is not inside a suspending transaction.
 */
package com.zenvorio.data.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.zenvorio.data.database.model.HistoryBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistoryDao_Impl implements HistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryBean> __insertionAdapterOfHistoryBean;

  private final EntityDeletionOrUpdateAdapter<HistoryBean> __deletionAdapterOfHistoryBean;

  private final SharedSQLiteStatement __preparedStmtOfDeleteId;

  public HistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Columns are bound in the order listed in the INSERT, with movie_name and image written as
    // SQL NULL when their field is null. OR REPLACE makes a row that conflicts on a unique
    // constraint replace the existing one instead of failing.
    this.__insertionAdapterOfHistoryBean = new EntityInsertionAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `movie_history` (`movie_id`,`movie_name`,`offset`,`current`,`last_time`,`image`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.movieId);
        if (value.movieName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.movieName);
        }
        stmt.bindLong(3, value.offset);
        stmt.bindLong(4, value.current);
        stmt.bindLong(5, value.lastTime);
        if (value.image == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.image);
        }
      }
    };
    // Deletion matches on movie_id alone, so every other field of the passed bean is ignored.
    this.__deletionAdapterOfHistoryBean = new EntityDeletionOrUpdateAdapter<HistoryBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `movie_history` WHERE `movie_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HistoryBean value) {
        stmt.bindLong(1, value.movieId);
      }
    };
    // A SharedSQLiteStatement compiles this query once and lends it out through acquire and
    // release, so repeated deleteId calls can reuse the compiled statement.
    this.__preparedStmtOfDeleteId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM movie_history WHERE movie_id=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final HistoryBean... beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter binds and executes once per bean inside this one transaction, so either all
      // beans are written or, if one throws, none are.
      __insertionAdapterOfHistoryBean.insert(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final HistoryBean... beans) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple runs the delete once per bean; a bean whose movie_id matches no row changes
      // nothing.
      __deletionAdapterOfHistoryBean.handleMultiple(beans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteId(final int id) {
    __db.assertNotSuspendingTransaction();
    // The id is bound before the transaction opens. Releasing in finally returns the statement
    // even when the delete throws, so the next acquire can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, id);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteId.release(_stmt);
    }
  }

  @Override
  public List<HistoryBean> getAll() {
    final String _sql = "SELECT * FROM movie_history order by last_time desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled, so rows are read straight from the database cursor.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are looked up by name once before the loop; a missing column throws instead
      // of reading the wrong one.
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      // Presized to the row count; an empty table yields an empty list, never null.
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryBean> getAll(final int size, final int page) {
    // size appears twice in the SQL, once in LIMIT and once in the OFFSET product, so three
    // arguments are bound. For size 10 and page 3 the bound values are 10, 3, 10, which skips 30
    // rows.
    final String _sql = "SELECT * FROM movie_history order by last_time desc limit ? offset ?*?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, size);
    _argIndex = 2;
    _statement.bindLong(_argIndex, page);
    _argIndex = 3;
    _statement.bindLong(_argIndex, size);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMovieId = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_id");
      final int _cursorIndexOfMovieName = CursorUtil.getColumnIndexOrThrow(_cursor, "movie_name");
      final int _cursorIndexOfOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "offset");
      final int _cursorIndexOfCurrent = CursorUtil.getColumnIndexOrThrow(_cursor, "current");
      final int _cursorIndexOfLastTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_time");
      final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
      final List<HistoryBean> _result = new ArrayList<HistoryBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HistoryBean _item;
        _item = new HistoryBean();
        _item.movieId = _cursor.getInt(_cursorIndexOfMovieId);
        if (_cursor.isNull(_cursorIndexOfMovieName)) {
          _item.movieName = null;
        } else {
          _item.movieName = _cursor.getString(_cursorIndexOfMovieName);
        }
        _item.offset = _cursor.getInt(_cursorIndexOfOffset);
        _item.current = _cursor.getInt(_cursorIndexOfCurrent);
        _item.lastTime = _cursor.getLong(_cursorIndexOfLastTime);
        if (_cursor.isNull(_cursorIndexOfImage)) {
          _item.image = null;
        } else {
          _item.image = _cursor.getString(_cursorIndexOfImage);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteIds(final ArrayList<Integer> ids) {
    __db.assertNotSuspendingTransaction();
    // The IN list needs one placeholder per element, so this statement is built and compiled on
    // every call and not shared; three ids give in (?,?,?).
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM movie_history WHERE movie_id in (");
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Integer _item : ids) {
      // A null element binds SQL NULL, which equals no movie_id, so it deletes nothing.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Room reads this to learn which type converters the DAO needs; none are listed because every
   * column maps to an int, a long or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
