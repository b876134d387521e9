package com.obnolio.readzen.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obnolio.readzen.data.local.entity.AcceptanceStatEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room-backed implementation of AcceptanceStatDao over the acceptance_stats table. Each suspend
 * method runs through CoroutinesRoom rather than on the calling thread.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AcceptanceStatDao_Impl implements AcceptanceStatDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AcceptanceStatEntity> __insertionAdapterOfAcceptanceStatEntity;

  private final EntityDeletionOrUpdateAdapter<AcceptanceStatEntity> __updateAdapterOfAcceptanceStatEntity;

  public AcceptanceStatDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAcceptanceStatEntity = new EntityInsertionAdapter<AcceptanceStatEntity>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so SQLite assigns a fresh row id; any other id
        // replaces the row holding that key. OR REPLACE deletes the conflicting row and inserts
        // the new one, so saving twice with the same nonzero id keeps only the latest values.
        return "INSERT OR REPLACE INTO `acceptance_stats` (`id`,`platform`,`date`,`totalOffers`,`accepted`,`declined`,`autoAccepted`,`autoDeclined`,`totalEarnings`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final AcceptanceStatEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPlatform());
        statement.bindString(3, entity.getDate());
        statement.bindLong(4, entity.getTotalOffers());
        statement.bindLong(5, entity.getAccepted());
        statement.bindLong(6, entity.getDeclined());
        statement.bindLong(7, entity.getAutoAccepted());
        statement.bindLong(8, entity.getAutoDeclined());
        statement.bindDouble(9, entity.getTotalEarnings());
      }
    };
    this.__updateAdapterOfAcceptanceStatEntity = new EntityDeletionOrUpdateAdapter<AcceptanceStatEntity>(__db) {
      @Override
      protected String createQuery() {
        // OR ABORT makes a constraint conflict throw, which skips setTransactionSuccessful and
        // rolls the update back.
        return "UPDATE OR ABORT `acceptance_stats` SET `id` = ?,`platform` = ?,`date` = ?,`totalOffers` = ?,`accepted` = ?,`declined` = ?,`autoAccepted` = ?,`autoDeclined` = ?,`totalEarnings` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement,
          final AcceptanceStatEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPlatform());
        statement.bindString(3, entity.getDate());
        statement.bindLong(4, entity.getTotalOffers());
        statement.bindLong(5, entity.getAccepted());
        statement.bindLong(6, entity.getDeclined());
        statement.bindLong(7, entity.getAutoAccepted());
        statement.bindLong(8, entity.getAutoDeclined());
        statement.bindDouble(9, entity.getTotalEarnings());
        // The id is bound a second time for the WHERE clause, so a row is matched by the entity's
        // own id. An id with no row changes nothing and raises no error.
        statement.bindLong(10, entity.getId());
      }
    };
  }

  @Override
  public Object insert(final AcceptanceStatEntity stat, final Continuation<? super Unit> $completion) {
    // true runs the callable on Room's transaction dispatcher, off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // endTransaction in finally commits only if setTransactionSuccessful was reached.
        // Otherwise it rolls back and the exception reaches the caller's coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfAcceptanceStatEntity.insert(stat);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final AcceptanceStatEntity stat, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfAcceptanceStatEntity.handle(stat);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getStatForDate(final String date, final String platform,
      final Continuation<? super AcceptanceStatEntity> $completion) {
    // There is no ORDER BY or LIMIT, so if several rows share the date and platform, only the
    // first row the cursor returns is used. Returns null when no row matches.
    final String _sql = "SELECT * FROM acceptance_stats WHERE date = ? AND platform = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindString(_argIndex, date);
    _argIndex = 2;
    _statement.bindString(_argIndex, platform);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<AcceptanceStatEntity>() {
      @Override
      public AcceptanceStatEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the table's column order does not matter. A column
          // missing from the result throws.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTotalOffers = CursorUtil.getColumnIndexOrThrow(_cursor, "totalOffers");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfDeclined = CursorUtil.getColumnIndexOrThrow(_cursor, "declined");
          final int _cursorIndexOfAutoAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "autoAccepted");
          final int _cursorIndexOfAutoDeclined = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDeclined");
          final int _cursorIndexOfTotalEarnings = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarnings");
          final AcceptanceStatEntity _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPlatform;
            _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final int _tmpTotalOffers;
            _tmpTotalOffers = _cursor.getInt(_cursorIndexOfTotalOffers);
            final int _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted);
            final int _tmpDeclined;
            _tmpDeclined = _cursor.getInt(_cursorIndexOfDeclined);
            final int _tmpAutoAccepted;
            _tmpAutoAccepted = _cursor.getInt(_cursorIndexOfAutoAccepted);
            final int _tmpAutoDeclined;
            _tmpAutoDeclined = _cursor.getInt(_cursorIndexOfAutoDeclined);
            final double _tmpTotalEarnings;
            _tmpTotalEarnings = _cursor.getDouble(_cursorIndexOfTotalEarnings);
            _result = new AcceptanceStatEntity(_tmpId,_tmpPlatform,_tmpDate,_tmpTotalOffers,_tmpAccepted,_tmpDeclined,_tmpAutoAccepted,_tmpAutoDeclined,_tmpTotalEarnings);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This is a one-shot query, so the statement returns to the pool as soon as the cursor
          // is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<AcceptanceStatEntity>> getRecentStats(final int days) {
    // LIMIT counts rows, not days. With two platforms stored for each date, days = 7 returns 7
    // rows covering about four dates. The date column sorts as text, so the order is chronological
    // only for a fixed-width year-month-day form. A negative limit returns every row.
    final String _sql = "SELECT * FROM acceptance_stats ORDER BY date DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, days);
    // The flow re-runs this query each time acceptance_stats changes and reuses the same
    // statement. That is why the statement is released in finalize and not after each run.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"acceptance_stats"}, new Callable<List<AcceptanceStatEntity>>() {
      @Override
      public List<AcceptanceStatEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPlatform = CursorUtil.getColumnIndexOrThrow(_cursor, "platform");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
          final int _cursorIndexOfTotalOffers = CursorUtil.getColumnIndexOrThrow(_cursor, "totalOffers");
          final int _cursorIndexOfAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "accepted");
          final int _cursorIndexOfDeclined = CursorUtil.getColumnIndexOrThrow(_cursor, "declined");
          final int _cursorIndexOfAutoAccepted = CursorUtil.getColumnIndexOrThrow(_cursor, "autoAccepted");
          final int _cursorIndexOfAutoDeclined = CursorUtil.getColumnIndexOrThrow(_cursor, "autoDeclined");
          final int _cursorIndexOfTotalEarnings = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEarnings");
          // The list is sized from the row count, so it never grows while filling.
          final List<AcceptanceStatEntity> _result = new ArrayList<AcceptanceStatEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final AcceptanceStatEntity _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPlatform;
            _tmpPlatform = _cursor.getString(_cursorIndexOfPlatform);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final int _tmpTotalOffers;
            _tmpTotalOffers = _cursor.getInt(_cursorIndexOfTotalOffers);
            final int _tmpAccepted;
            _tmpAccepted = _cursor.getInt(_cursorIndexOfAccepted);
            final int _tmpDeclined;
            _tmpDeclined = _cursor.getInt(_cursorIndexOfDeclined);
            final int _tmpAutoAccepted;
            _tmpAutoAccepted = _cursor.getInt(_cursorIndexOfAutoAccepted);
            final int _tmpAutoDeclined;
            _tmpAutoDeclined = _cursor.getInt(_cursorIndexOfAutoDeclined);
            final double _tmpTotalEarnings;
            _tmpTotalEarnings = _cursor.getDouble(_cursorIndexOfTotalEarnings);
            _item = new AcceptanceStatEntity(_tmpId,_tmpPlatform,_tmpDate,_tmpTotalOffers,_tmpAccepted,_tmpDeclined,_tmpAutoAccepted,_tmpAutoDeclined,_tmpTotalEarnings);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // This entity uses no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
