/*
 * Stores and reads per-folder media records in the encrypted_media table through a RoomDatabase,
 * implementing EncryptedMediaDao. Writes (bulk insert, the two deletes and folder reassignment) go
 * through CoroutinesRoom.execute with the transaction flag set, and each wraps its statement in
 * its own begin/commit/end block. Reads run with the flag unset and map cursor rows into
 * EncryptedMediaEntity objects or single numbers. The write statements are compiled once in the
 * constructor and reused via acquire/release, while each read takes a pooled RoomSQLiteQuery that
 * has to be released after its cursor closes. The Continuation-taking methods appear as suspend
 * functions to Kotlin callers, and observeByFolderId instead returns a Flow that re-runs its query
 * when the table changes.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import com.obrolor.mediaoptimizer.data.local.database.entity.EncryptedMediaEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EncryptedMediaDao_Impl implements EncryptedMediaDao {
  // Shared by every method here; all statements, queries and transactions run against this one
  // database.
  private final RoomDatabase __db;

  // Built once and reused for each insertAll call, so the INSERT text is compiled only when first
  // needed rather than per item.
  private final EntityInsertionAdapter<EncryptedMediaEntity> __insertionAdapterOfEncryptedMediaEntity;

  // The three SharedSQLiteStatement fields each hold one reusable compiled statement; a caller
  // must acquire it, bind, execute and then release it so the next caller can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByFolderId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfReassignFolderId;

  // All four write helpers are created here with the database, so they exist before any DAO method
  // can run.
  public EncryptedMediaDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEncryptedMediaEntity = new EntityInsertionAdapter<EncryptedMediaEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes on a unique key, such as an existing id, is deleted
        // and rewritten instead of making the insert fail, so re-inserting an item updates it.
        return "INSERT OR REPLACE INTO `encrypted_media` (`id`,`folderId`,`encryptedPath`,`originalName`,`originalExtension`,`mimeType`,`mediaType`,`size`,`dateEncrypted`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final EncryptedMediaEntity entity) {
        // Bind positions 1 to 9 must follow the column order in the INSERT text above; adding or
        // moving a column means renumbering both together.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getFolderId());
        statement.bindString(3, entity.getEncryptedPath());
        statement.bindString(4, entity.getOriginalName());
        statement.bindString(5, entity.getOriginalExtension());
        statement.bindString(6, entity.getMimeType());
        statement.bindString(7, entity.getMediaType());
        // Size and date are bound as longs, matching the getLong reads in the query methods below.
        statement.bindLong(8, entity.getSize());
        statement.bindLong(9, entity.getDateEncrypted());
      }
    };
    this.__preparedStmtOfDeleteByFolderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM encrypted_media WHERE folderId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM encrypted_media WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfReassignFolderId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new folder id is the first placeholder and the old one the second, which fixes the
        // bind order in reassignFolderId.
        final String _query = "UPDATE encrypted_media SET folderId = ? WHERE folderId = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insertAll(final List<EncryptedMediaEntity> items,
      final Continuation<? super Unit> $completion) {
    // The true flag makes CoroutinesRoom run the callable as a write transaction on Room's
    // transaction executor and resume the continuation with its result.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All items are written in one transaction, so if any bind or insert throws,
        // endTransaction runs without setTransactionSuccessful and none of the list is committed;
        // an empty list commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEncryptedMediaEntity.insert(items);
          // Marking success before endTransaction is what makes the end commit; skipping it would
          // roll back every row.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByFolderId(final String folderId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The parameter is bound before the transaction opens; the outer finally still returns the
        // statement to its shared slot even if the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByFolderId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, folderId);
        try {
          __db.beginTransaction();
          try {
            // Deletes every row of the folder; a folder with no rows simply affects zero rows and
            // still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Releasing here, after endTransaction, is what lets the next deleteByFolderId call
          // reuse the compiled statement.
          __preparedStmtOfDeleteByFolderId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transact and release pattern as deleteByFolderId, but matching a
        // single id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getByFolderId(final String folderId,
      final Continuation<? super List<EncryptedMediaEntity>> $completion) {
    // Newest first: rows dated 100, 300 and 200 come back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM encrypted_media WHERE folderId = ? ORDER BY dateEncrypted DESC";
    // The 1 is the number of bind arguments; the pooled query object is given back in the finally
    // block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    // The false flag runs the read without opening a write transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EncryptedMediaEntity>>() {
      @Override
      public List<EncryptedMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name rather than position, so the mapping does not depend on the
          // table's column order under SELECT *.
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfEncryptedPath = CursorUtil.getColumnIndex(_cursor, "encryptedPath");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndex(_cursor, "originalName");
          final int _cursorIndexOfOriginalExtension = CursorUtil.getColumnIndex(_cursor, "originalExtension");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
          final int _cursorIndexOfDateEncrypted = CursorUtil.getColumnIndex(_cursor, "dateEncrypted");
          // The list is presized to the row count; a folder with no rows returns an empty list,
          // never null.
          final List<EncryptedMediaEntity> _result = new ArrayList<EncryptedMediaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EncryptedMediaEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpEncryptedPath;
            _tmpEncryptedPath = _cursor.getString(_cursorIndexOfEncryptedPath);
            final String _tmpOriginalName;
            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            final String _tmpOriginalExtension;
            _tmpOriginalExtension = _cursor.getString(_cursorIndexOfOriginalExtension);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpDateEncrypted;
            _tmpDateEncrypted = _cursor.getLong(_cursorIndexOfDateEncrypted);
            // Constructor arguments follow the table's column order, the same order used by the
            // insert binding.
            _item = new EncryptedMediaEntity(_tmpId,_tmpFolderId,_tmpEncryptedPath,_tmpOriginalName,_tmpOriginalExtension,_tmpMimeType,_tmpMediaType,_tmpSize,_tmpDateEncrypted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen on success and on
          // exception alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object countByFolderId(final String folderId, final Continuation<? super Integer> $completion) {
    // COUNT(*) always yields exactly one row, so the first-row branch below is the normal path.
    final String _sql = "SELECT COUNT(*) FROM encrypted_media WHERE folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback only if the cursor somehow has no row; an empty folder already yields a
            // count of 0 from COUNT(*).
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object sumSizeByFolderId(final String folderId, final Continuation<? super Long> $completion) {
    // SUM over no rows gives NULL, so COALESCE turns it into 0: sizes 10 and 25 give 35, an empty
    // folder gives 0.
    final String _sql = "SELECT COALESCE(SUM(size), 0) FROM encrypted_media WHERE folderId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final long _tmp;
            _tmp = _cursor.getLong(0);
            _result = _tmp;
          } else {
            // Same fallback as in countByFolderId, keeping the result a plain 0 instead of null.
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow observeByFolderId(final String folderId) {
    // Same query and ordering as getByFolderId, but its results are re-delivered as the table
    // changes.
    final String _sql = "SELECT * FROM encrypted_media WHERE folderId = ? ORDER BY dateEncrypted DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    // Room re-runs this callable and emits a new list whenever the encrypted_media table is
    // written, so each emission is a fresh full snapshot.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"encrypted_media"}, new Callable<List<EncryptedMediaEntity>>() {
      @Override
      public List<EncryptedMediaEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndex(_cursor, "id");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndex(_cursor, "folderId");
          final int _cursorIndexOfEncryptedPath = CursorUtil.getColumnIndex(_cursor, "encryptedPath");
          final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndex(_cursor, "originalName");
          final int _cursorIndexOfOriginalExtension = CursorUtil.getColumnIndex(_cursor, "originalExtension");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndex(_cursor, "mimeType");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndex(_cursor, "mediaType");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndex(_cursor, "size");
          final int _cursorIndexOfDateEncrypted = CursorUtil.getColumnIndex(_cursor, "dateEncrypted");
          final List<EncryptedMediaEntity> _result = new ArrayList<EncryptedMediaEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EncryptedMediaEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpEncryptedPath;
            _tmpEncryptedPath = _cursor.getString(_cursorIndexOfEncryptedPath);
            final String _tmpOriginalName;
            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            final String _tmpOriginalExtension;
            _tmpOriginalExtension = _cursor.getString(_cursorIndexOfOriginalExtension);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final long _tmpDateEncrypted;
            _tmpDateEncrypted = _cursor.getLong(_cursorIndexOfDateEncrypted);
            _item = new EncryptedMediaEntity(_tmpId,_tmpFolderId,_tmpEncryptedPath,_tmpOriginalName,_tmpOriginalExtension,_tmpMimeType,_tmpMediaType,_tmpSize,_tmpDateEncrypted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query is kept because the callable runs again
          // on each table change.
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // The bound query is released only once the callable object itself is discarded, matching
        // its reuse across emissions.
        _statement.release();
      }
    });
  }

  @Override
  public Object reassignFolderId(final String oldFolderId, final String newFolderId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfReassignFolderId.acquire();
        int _argIndex = 1;
        // Bind order follows the SQL text: SET folderId takes newFolderId at position 1 and the
        // WHERE clause takes oldFolderId at position 2, so calling with old "a" and new "b" moves
        // every row in folder a to folder b.
        _stmt.bindString(_argIndex, newFolderId);
        _argIndex = 2;
        _stmt.bindString(_argIndex, oldFolderId);
        try {
          __db.beginTransaction();
          try {
            // All matching rows move in one statement inside the transaction, so either every row
            // is reassigned or none is.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfReassignFolderId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getFolderIdsWithInventory(
      final Continuation<? super List<String>> $completion) {
    // Lists each folder id that has at least one row, with duplicates removed; the SQL sets no
    // order for the result.
    final String _sql = "SELECT DISTINCT folderId FROM encrypted_media";
    // The 0 means this query has no bind arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
            // Column 0 is the only column selected, the folder id.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // The empty list means this DAO needs no type converters; every column maps straight to a string
  // or a long.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
