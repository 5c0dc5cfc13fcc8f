/*
 * Maps rows of the folders table to FolderEntity objects and back for the FolderDao interface, on
 * top of Room. Writes go through pre-built insert, update and delete adapters or a shared delete
 * statement, each run inside a database transaction by CoroutinesRoom.execute and resumed through
 * the caller's Continuation. One-shot reads acquire a RoomSQLiteQuery, map the cursor and release
 * the query when done. Flow reads keep one query for the life of the stream and re-run it whenever
 * the folders table changes. The last methods share the queryFolders and readFolders helpers
 * instead of mapping columns inline.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao;


import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.obrolor.mediaoptimizer.data.local.database.entity.FolderEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"deprecation", "removal"})
public final class FolderDao_Impl implements FolderDao {
  // Database that every adapter, statement, query and transaction in this class runs against.
  private final RoomDatabase __db;

  // Used by insertFolder and insertFolders; its SQL replaces any row that conflicts with the new
  // one rather than failing.
  private final EntityInsertionAdapter<FolderEntity> __insertionAdapterOfFolderEntity;

  // Deletes by the entity's id only, so the other fields of the passed entity do not affect which
  // row is removed.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFolderEntity;

  // Rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFolderEntity;

  // One compiled statement shared across calls; every acquire must be paired with a release, as
  // deleteFolderById does in its outer finally.
  private final SharedSQLiteStatement __preparedStmtOfDeleteFolderById;

  // All four writers are built here, so their SQL and bind order must change together with the
  // folders columns and the FolderEntity constructor used by the readers.
  public FolderDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFolderEntity = new EntityInsertionAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        // Bind positions 1 to 8 follow the column list order here; adding a column means adding
        // both a name and a placeholder and shifting the binds below.
        return "INSERT OR REPLACE INTO `folders` (`id`,`name`,`path`,`fileCount`,`totalSize`,`mediaType`,`isHidden`,`password`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FolderEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPath());
        statement.bindLong(4, entity.getFileCount());
        statement.bindLong(5, entity.getTotalSize());
        statement.bindString(6, entity.getMediaType());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false, which
        // the readers turn back with a != 0 test.
        final int _tmp = entity.isHidden() ? 1 : 0;
        statement.bindLong(7, _tmp);
        // Password is the only nullable column; binding null keeps the column NULL instead of
        // storing the text "null".
        if (entity.getPassword() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPassword());
        }
      }
    };
    this.__deletionAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        // Matches on id alone, so deleting an entity whose id has no row changes nothing and
        // raises no error.
        return "DELETE FROM `folders` WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FolderEntity entity) {
        statement.bindString(1, entity.getId());
      }
    };
    this.__updateAdapterOfFolderEntity = new EntityDeletionOrUpdateAdapter<FolderEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine placeholders: eight SET values in column order, then the id again for the WHERE
        // clause. OR ABORT makes a constraint failure abort this statement rather than replace
        // rows.
        return "UPDATE OR ABORT `folders` SET `id` = ?,`name` = ?,`path` = ?,`fileCount` = ?,`totalSize` = ?,`mediaType` = ?,`isHidden` = ?,`password` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final FolderEntity entity) {
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPath());
        statement.bindLong(4, entity.getFileCount());
        statement.bindLong(5, entity.getTotalSize());
        statement.bindString(6, entity.getMediaType());
        final int _tmp = entity.isHidden() ? 1 : 0;
        statement.bindLong(7, _tmp);
        if (entity.getPassword() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getPassword());
        }
        // Position 9 feeds the WHERE clause; because position 1 sets id to the same value, the row
        // keeps its key.
        statement.bindString(9, entity.getId());
      }
    };
    // Backs deleteFolderById; unlike the deletion adapter it takes a bare id string, so no entity
    // needs to be built to remove a row.
    this.__preparedStmtOfDeleteFolderById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM folders WHERE id = ?";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps directly to a String, int, long or boolean
  // without any type converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object insertFolder(final FolderEntity folder,
      final Continuation<? super Unit> $completion) {
    // The true flag marks this work as a transaction for Room; the callable runs off the caller's
    // thread and its Unit result resumes $completion.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Explicit transaction so the write is either committed whole or rolled back if insert
        // throws.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFolderEntity.insert(folder);
          // Only a successful insert reaches this line; if it is skipped, endTransaction rolls the
          // write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // Runs on success and on exception, so the transaction is always closed and the database
          // is not left locked.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertFolders(final List<FolderEntity> folders,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written inside one transaction, so a failure on any element rolls
          // back the elements already written; an empty list commits nothing.
          __insertionAdapterOfFolderEntity.insert(folders);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFolder(final FolderEntity folder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the affected row count, which is ignored here, so a missing row ends
          // quietly with Unit.
          __deletionAdapterOfFolderEntity.handle(folder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFolder(final FolderEntity folder,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has the entity's id, nothing is updated and the call still completes
          // normally; it never inserts.
          __updateAdapterOfFolderEntity.handle(folder);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFolderById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is bound before the transaction starts. Its release in the outer finally
        // runs even if beginTransaction or the delete throws, returning it for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteFolderById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Removes at most the rows whose id equals the bound value; a missing id deletes zero
            // rows without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteFolderById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Flow getAllFolders() {
    // Visible folders only (isHidden stored as 0), largest totalSize first; rows with equal sizes
    // have no defined order between them.
    final String _sql = "SELECT * FROM folders WHERE isHidden = 0 ORDER BY totalSize DESC";
    // Acquired once here and reused for every re-run of the flow, which is why it is not released
    // after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array makes Room re-run call and emit a new list whenever the folders table is
    // invalidated by a write; false means no transaction wraps the read.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"folders"}, new Callable<List<FolderEntity>>() {
      // The query is released only when the observing callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<FolderEntity> call() throws Exception {
        // A fresh cursor per emission; the finally below closes it even when a column lookup
        // throws.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved once per query by name, so they stay correct if SELECT *
          // returns columns in another order; a missing column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            // Any non-zero stored value counts as hidden, mirroring the 1/0 written by the
            // adapters.
            _tmpIsHidden = _tmp != 0;
            final String _tmpPassword;
            // isNull is checked first so a NULL password maps to null rather than depending on
            // what getString returns.
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            // Argument order must match the FolderEntity constructor and the column order used by
            // the insert adapter.
            _item_1 = new FolderEntity(_tmpId,_tmpName,_tmpPath,_tmpFileCount,_tmpTotalSize,_tmpMediaType,_tmpIsHidden,_tmpPassword);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Flow getFoldersByType(final String type) {
    // Same ordering and hidden filter as getAllFolders, plus an exact, case-sensitive match on
    // mediaType.
    final String _sql = "SELECT * FROM folders WHERE mediaType = ? AND isHidden = 0 ORDER BY totalSize DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The type is bound once when the flow is created, so every re-run of the flow uses that same
    // value.
    _statement.bindString(_argIndex, type);
    // Mapping below is the same as in getAllFolders; a change to the columns must be made in every
    // copy.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"folders"}, new Callable<List<FolderEntity>>() {
      // The query is released only when the observing callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp != 0;
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item_1 = new FolderEntity(_tmpId,_tmpName,_tmpPath,_tmpFileCount,_tmpTotalSize,_tmpMediaType,_tmpIsHidden,_tmpPassword);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getFolderById(final String folderId,
      final Continuation<? super FolderEntity> $completion) {
    // id is compared exactly; the reader takes only the first row, so the result is a single
    // entity or null.
    final String _sql = "SELECT * FROM folders WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    // This signal is handed to execute, which can use it to cancel the query when the calling
    // coroutine is cancelled.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FolderEntity>() {
      @Override
      public FolderEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final FolderEntity _result;
          // moveToFirst returning false means no row has this id, which yields null rather than an
          // exception.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp != 0;
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _result = new FolderEntity(_tmpId,_tmpName,_tmpPath,_tmpFileCount,_tmpTotalSize,_tmpMediaType,_tmpIsHidden,_tmpPassword);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released here because this callable runs once; later calls acquire their own query.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow getHiddenFolders() {
    // Mirror of getAllFolders for folders stored with isHidden = 1, still ordered by totalSize
    // descending.
    final String _sql = "SELECT * FROM folders WHERE isHidden = 1 ORDER BY totalSize DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"folders"}, new Callable<List<FolderEntity>>() {
      // The query is released only when the observing callable is collected
      @Override
      public void finalize() {
        _statement.release();
      }

      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp != 0;
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item_1 = new FolderEntity(_tmpId,_tmpName,_tmpPath,_tmpFileCount,_tmpTotalSize,_tmpMediaType,_tmpIsHidden,_tmpPassword);
            _result.add(_item_1);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public Object getFolderCount(final Continuation<? super Integer> $completion) {
    // Counts every row, hidden and visible alike.
    final String _sql = "SELECT COUNT(*) FROM folders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row, so this branch normally runs; for example, three
          // stored folders give 3.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback only if the cursor somehow has no row, so callers always get a non-null
            // Integer.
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
  public Object getAllFoldersList(final Continuation<? super List<FolderEntity>> $completion) {
    // No filter or ORDER BY: hidden folders are included and row order is whatever SQLite returns.
    final String _sql = "SELECT * FROM folders";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FolderEntity>>() {
      @Override
      public List<FolderEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileCount = CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount");
          final int _cursorIndexOfTotalSize = CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize");
          final int _cursorIndexOfMediaType = CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType");
          final int _cursorIndexOfIsHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden");
          final int _cursorIndexOfPassword = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
          final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FolderEntity _item_1;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final int _tmpFileCount;
            _tmpFileCount = _cursor.getInt(_cursorIndexOfFileCount);
            final long _tmpTotalSize;
            _tmpTotalSize = _cursor.getLong(_cursorIndexOfTotalSize);
            final String _tmpMediaType;
            _tmpMediaType = _cursor.getString(_cursorIndexOfMediaType);
            final boolean _tmpIsHidden;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsHidden);
            _tmpIsHidden = _tmp != 0;
            final String _tmpPassword;
            if (_cursor.isNull(_cursorIndexOfPassword)) {
              _tmpPassword = null;
            } else {
              _tmpPassword = _cursor.getString(_cursorIndexOfPassword);
            }
            _item_1 = new FolderEntity(_tmpId,_tmpName,_tmpPath,_tmpFileCount,_tmpTotalSize,_tmpMediaType,_tmpIsHidden,_tmpPassword);
            _result.add(_item_1);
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
  public Object getAllFoldersSync(final Continuation<? super List<FolderEntity>> $completion) {
    // Same SQL as getAllFoldersList but read through the shared helpers; the empty array means no
    // placeholders are bound.
    return queryFolders("SELECT * FROM folders", new String[0], $completion);
  }

  @Override
  public Object getFolderByPathNormalized(final String path,
      final Continuation<? super FolderEntity> $completion) {
    // Trailing slashes on the stored path are ignored, as on the normalised argument.
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<FolderEntity>() {
      @Override
      public FolderEntity call() throws Exception {
        // The stored path is rewritten before comparing: backslashes become forward slashes, then
        // trailing slashes are dropped, so a stored "a\b\" compares as "a/b". LIMIT 1 returns one
        // arbitrary row if several paths normalise the same way.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM folders WHERE RTRIM(REPLACE(path, '\\', '/'), '/') = ? LIMIT 1", 1);
        // The argument is bound unchanged, so it must already be in the normalised form; passing
        // "a/b/" would not match a stored "a/b".
        _statement.bindString(1, path);
        final List<FolderEntity> _rows = readFolders(_statement);
        // readFolders releases the statement, so nothing else needs cleanup here; an empty result
        // becomes null.
        return _rows.isEmpty() ? null : _rows.get(0);
      }
    }, $completion);
  }

  @Override
  public Object getFoldersByMediaType(final String mediaType,
      final Continuation<? super List<FolderEntity>> $completion) {
    // Exact, case-sensitive test: only "ALL" skips the type filter, while "all" goes to the
    // filtered query and matches only a stored type equal to "all" ignoring case.
    if ("ALL".equals(mediaType)) {
      return queryFolders("SELECT * FROM folders WHERE isHidden = 0 ORDER BY totalSize DESC", new String[0], $completion);
    }
    // Both sides are lower-cased, so "Video" matches a stored "VIDEO"; unlike getFoldersByType
    // this returns one list instead of a Flow.
    return queryFolders("SELECT * FROM folders WHERE isHidden = 0 AND LOWER(mediaType) = LOWER(?) ORDER BY totalSize DESC", new String[] {mediaType}, $completion);
  }

  // Runs one read off the caller's thread with the given SQL, binding each entry of args as a
  // string; the number of ? in the SQL must equal args.length.
  private Object queryFolders(final String _sql, final String[] args,
      final Continuation<? super List<FolderEntity>> $completion) {
    return CoroutinesRoom.execute(__db, false, new CancellationSignal(), new Callable<List<FolderEntity>>() {
      @Override
      public List<FolderEntity> call() throws Exception {
        // Acquired inside call so each execution owns its query; readFolders releases it
        // afterwards.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, args.length);
        // SQLite bind positions start at 1, so args[0] fills the first ?.
        for (int i = 0; i < args.length; i++) {
          _statement.bindString(i + 1, args[i]);
        }
        return readFolders(_statement);
      }
    }, $completion);
  }

  // Maps every cursor row to a FolderEntity and takes ownership of the statement: both the cursor
  // and the statement are released in the finally, even when mapping throws.
  private List<FolderEntity> readFolders(final RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Pre-sized to the cursor's row count; no rows give an empty list.
      final List<FolderEntity> _result = new ArrayList<FolderEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        // Column indexes are looked up by name on each row here rather than once before the loop;
        // a missing column throws on the first row.
        final int _pw = CursorUtil.getColumnIndexOrThrow(_cursor, "password");
        _result.add(new FolderEntity(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "fileCount")),
            _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "totalSize")),
            _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "mediaType")),
            _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "isHidden")) != 0,
            _cursor.isNull(_pw) ? null : _cursor.getString(_pw)));
      }
      return _result;
    } finally {
      _cursor.close();
      // After this the statement must not be reused; callers acquire a new one per query.
      _statement.release();
    }
  }
}
