/*
 * Stores and reads cached text extracted from documents in the document_context_cache table
 * through Room, and exposes each operation as a suspending call or a Flow. Every write goes
 * through CoroutinesRoom.execute with the transaction flag set, and wraps its single statement in
 * begin, setTransactionSuccessful and end, so an exception rolls the change back. The three fixed
 * DELETE statements are built once in the constructor as shared statements. Each acquire of one of
 * them is paired with a release in a finally block so later calls can reuse it. Each read acquires
 * its own RoomSQLiteQuery, and the two Flow queries re-run whenever the table changes.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao;

import androidx.room.util.DBUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentContextEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

import androidx.room.util.CursorUtil;

import androidx.room.util.StringUtil;

public final class DocumentContextDao_Impl implements DocumentContextDao {
  private final RoomDatabase __db;

  /**
   * Because of INSERT OR REPLACE, a row that conflicts on a key or unique constraint is deleted
   * and replaced by the new entity instead of failing the insert.
   */
  private final EntityInsertionAdapter<DocumentContextEntity> __insertionAdapterOfDocumentContextEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByDocumentId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOrphanCaches;

  private final SharedSQLiteStatement __preparedStmtOfClearAll;

  public DocumentContextDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentContextEntity = new EntityInsertionAdapter<DocumentContextEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `document_context_cache` (`documentId`,`path`,`fileSize`,`dateModified`,`priority`,`extractedText`,`cachedAt`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DocumentContextEntity entity) {
        // Bind positions 1 to 7 follow the column order in createQuery, so changing the order in
        // one place means changing it in the other.
        statement.bindString(1, entity.getDocumentId());
        statement.bindString(2, entity.getPath());
        statement.bindLong(3, entity.getFileSize());
        statement.bindLong(4, entity.getDateModified());
        statement.bindLong(5, entity.getPriority());
        statement.bindString(6, entity.getExtractedText());
        statement.bindLong(7, entity.getCachedAt());
      }
    };
    this.__preparedStmtOfDeleteByDocumentId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM document_context_cache WHERE documentId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOrphanCaches = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes cache rows whose documentId matches no id in the documents table, so cached text
        // does not outlive its document.
        final String _query = "DELETE FROM document_context_cache WHERE documentId NOT IN (SELECT id FROM documents)";
        return _query;
      }
    };
    this.__preparedStmtOfClearAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM document_context_cache";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction, so a failure in the insert leaves the table unchanged.
   */
  @Override
  public Object upsertContext(final DocumentContextEntity context,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfDocumentContextEntity.insert(context);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteByDocumentId(final String documentId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The id is bound before the transaction opens. The outer finally returns the shared
        // statement even when executeUpdateDelete throws, because a statement that is never
        // released cannot be handed to a later caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByDocumentId.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, documentId);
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
          __preparedStmtOfDeleteByDocumentId.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteOrphanCaches(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Takes no arguments, so the compiled statement runs as is. It is still acquired and
        // released around the transaction like the others.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOrphanCaches.acquire();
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
          __preparedStmtOfDeleteOrphanCaches.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object clearAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Deletes every row of the cache table in one statement inside a transaction.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearAll.acquire();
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
          __preparedStmtOfClearAll.release(_stmt);
        }
      }
    }, $completion);
  }

  /**
   * Looks up one cache row by documentId. The CancellationSignal lets coroutine cancellation abort
   * the running query.
   */
  @Override
  public Object getContextByDocumentId(final String documentId,
      final Continuation<? super DocumentContextEntity> $completion) {
    final String _sql = "SELECT * FROM document_context_cache WHERE documentId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, documentId);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentContextEntity>() {
      @Override
      public DocumentContextEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved by name because of SELECT *, and a missing column throws
          // instead of returning a wrong index.
          final int _cursorIndexOfDocumentId = CursorUtil.getColumnIndexOrThrow(_cursor, "documentId");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfFileSize = CursorUtil.getColumnIndexOrThrow(_cursor, "fileSize");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfExtractedText = CursorUtil.getColumnIndexOrThrow(_cursor, "extractedText");
          final int _cursorIndexOfCachedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "cachedAt");
          final DocumentContextEntity _result;
          // Only the first row is read. When no row matches, the result is null, so callers must
          // handle a missing entry.
          if (_cursor.moveToFirst()) {
            final String _tmpDocumentId;
            _tmpDocumentId = _cursor.getString(_cursorIndexOfDocumentId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(_cursorIndexOfFileSize);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final String _tmpExtractedText;
            _tmpExtractedText = _cursor.getString(_cursorIndexOfExtractedText);
            final long _tmpCachedAt;
            _tmpCachedAt = _cursor.getLong(_cursorIndexOfCachedAt);
            _result = new DocumentContextEntity(_tmpDocumentId,_tmpPath,_tmpFileSize,_tmpDateModified,_tmpPriority,_tmpExtractedText,_tmpCachedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object serves a single call, so it is released together with the cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Flow getCachedCountFlow() {
    final String _sql = "SELECT COUNT(*) FROM document_context_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room which table to watch. Any write to document_context_cache
    // re-runs call() and emits a fresh count.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"document_context_cache"}, new Callable<Integer>() {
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
            // COUNT(*) returns one row even on an empty table, so this branch only guards an
            // unexpected empty cursor.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The Flow may run call() many times, so the query object is released only when the callable
      // is finalized, not after each run.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * One-shot form of the count Flow. It releases its query right after the single read.
   */
  @Override
  public Object getCachedCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM document_context_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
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
  public Flow getTotalCachedCharsFlow() {
    // SUM over zero rows is NULL in SQL, so an empty table emits null rather than 0. For example,
    // two rows holding 10 and 25 characters of text emit 35.
    final String _sql = "SELECT SUM(LENGTH(extractedText)) FROM document_context_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"document_context_cache"}, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            // The NULL check comes before getLong because getLong would turn NULL into 0 and hide
            // the empty-table case.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getAllCachedMeta(final Continuation<? super List<CachedDocumentMeta>> $completion) {
    // Returns only the three fields needed to compare cached entries against current file size and
    // modification time, without loading extractedText.
    final String _sql = "SELECT documentId, fileSize, dateModified FROM document_context_cache";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CachedDocumentMeta>>() {
      @Override
      public List<CachedDocumentMeta> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized to the row count. An empty table yields an empty list, not null.
          final List<CachedDocumentMeta> _result = new ArrayList<CachedDocumentMeta>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CachedDocumentMeta _item;
            final String _tmpDocumentId;
            // Columns are read by position 0, 1 and 2, which must match the order of the SELECT
            // list above.
            _tmpDocumentId = _cursor.getString(0);
            final long _tmpFileSize;
            _tmpFileSize = _cursor.getLong(1);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(2);
            _item = new CachedDocumentMeta(_tmpDocumentId,_tmpFileSize,_tmpDateModified);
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

  /**
   * Deletes every row whose documentId is in the given list, in one statement and one transaction.
   */
  @Override
  public Object deleteByDocumentIds(final List<String> documentIds,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Builder already holds the statement prefix
        final StringBuilder _stringBuilder = new StringBuilder("DELETE FROM document_context_cache WHERE documentId IN (");
        final int _inputSize = documentIds.size();
        // The statement is compiled on each call because the number of placeholders depends on the
        // list size. For example, ids ["a","b"] give "IN (?,?)", with "a" bound at 1 and "b" at 2.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Values are bound in list order, starting at index 1, to match the placeholders appended
        // above.
        for (String _item : documentIds) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object searchDocumentIdsByContent(final String query,
      final Continuation<? super List<String>> $completion) {
    // The match is a case-insensitive substring search, because both sides are passed through
    // LOWER and the bound text is wrapped in % wildcards. For example, "Tax" matches "Annual tax
    // report". % and _ inside the query act as wildcards unless the caller escapes them with the
    // backslash named in the ESCAPE clause. SQLite's built-in LOWER folds only ASCII letters.
    final String _sql = "SELECT documentId FROM document_context_cache WHERE LOWER(extractedText) LIKE '%' || LOWER(?) || '%' ESCAPE '\\'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, query);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Returns one documentId per matching row, in the order SQLite produces them. With no
          // match the list is empty.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final String _item;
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

  /**
   * Room needs no type converters for this DAO, because every column maps to a String, long or
   * int.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
