/*
 * Implements document storage over a Room database for the `documents` table. The constructor
 * prepares one insert adapter and two reusable update/delete statements, all bound to the same
 * `RoomDatabase`. Write methods are suspend functions that run through `CoroutinesRoom.execute`
 * inside a database transaction. Reads come in two forms. Methods returning `Flow` re-run their
 * query whenever Room reports a change to `documents`. The other read methods run once and release
 * their query afterwards. Every read turns cursor rows into `DocumentEntity` objects by looking up
 * column indexes by name, and maps SQL NULL to Java null only for the four optional columns.
 */
package com.obrolor.mediaoptimizer.data.local.database.dao;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.SharedSQLiteStatement;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

import com.obrolor.mediaoptimizer.data.local.database.entity.DocumentEntity;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

/**
 * Each DAO method below maps to one fixed SQL statement, except the bulk delete, whose placeholder
 * list is built per call. All work goes through the single database handle passed to the
 * constructor.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class DocumentDao_Impl implements DocumentDao {
  // Database handle shared by every statement, transaction and change-tracking flow in this class;
  // it is supplied once and never replaced.
  private final RoomDatabase __db;

  // Adapter that binds one `DocumentEntity` to the sixteen-column insert. It is reused for every
  // element of a batch, so a list is written without recompiling the SQL.
  private final EntityInsertionAdapter<DocumentEntity> __insertionAdapterOfDocumentEntity;

  // Reusable statement for the local-content update. It must be acquired before binding and
  // released afterwards so later calls can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalContent;

  // Reusable single-row delete statement, with the same acquire/release rule as the update
  // statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteDocumentById;

  // Builds the adapter and both shared statements eagerly, but none of them touches the database
  // until a DAO method runs.
  public DocumentDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDocumentEntity = new EntityInsertionAdapter<DocumentEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that when a new row breaks a unique or primary-key constraint, SQLite
        // deletes the conflicting row and inserts this one. Re-inserting an existing document
        // therefore overwrites all sixteen columns, including the local content fields, with
        // whatever the entity holds.
        return "INSERT OR REPLACE INTO `documents` (`id`,`path`,`name`,`size`,`mimeType`,`extension`,`category`,`priority`,`dateAdded`,`dateModified`,`folderId`,`monthKey`,`contentUri`,`localContent`,`localFormattingJson`,`localUpdatedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder index N must match the Nth column named in the insert text. Adding, removing
      // or reordering a column means changing both the query and these bindings together.
      @Override
      public void bind(final SupportSQLiteStatement statement,
          final DocumentEntity entity) {
        // Columns 1 to 12 are bound with no null check, unlike columns 13 to 16 below, so their
        // getters are expected to return non-null values.
        statement.bindString(1, entity.getId());
        statement.bindString(2, entity.getPath());
        statement.bindString(3, entity.getName());
        statement.bindLong(4, entity.getSize());
        statement.bindString(5, entity.getMimeType());
        statement.bindString(6, entity.getExtension());
        statement.bindString(7, entity.getCategory());
        statement.bindLong(8, entity.getPriority());
        statement.bindLong(9, entity.getDateAdded());
        statement.bindLong(10, entity.getDateModified());
        statement.bindString(11, entity.getFolderId());
        statement.bindString(12, entity.getMonthKey());
        // The optional columns start here. Null is written as SQL NULL rather than as text, so
        // reads can tell "absent" apart from an empty string.
        if (entity.getContentUri() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getContentUri());
        }
        if (entity.getLocalContent() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getLocalContent());
        }
        if (entity.getLocalFormattingJson() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getLocalFormattingJson());
        }
        // `getLocalUpdatedAt` returns a boxed Long. It is unboxed only in the else branch, so a
        // missing timestamp becomes NULL instead of failing on unboxing.
        if (entity.getLocalUpdatedAt() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getLocalUpdatedAt());
        }
      }
    };
    // Rewrites only the three local columns of one row and leaves path, name, size, dates and the
    // other metadata untouched.
    this.__preparedStmtOfUpdateLocalContent = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The line breaks and indentation inside the SQL text are only whitespace to SQLite and do
        // not change the statement.
        final String _query = "\n"
                + "        UPDATE documents\n"
                + "        SET localContent = ?,\n"
                + "            localFormattingJson = ?,\n"
                + "            localUpdatedAt = ?\n"
                + "        WHERE id = ?\n"
                + "        ";
        return _query;
      }
    };
    // Deletes at most the rows whose id equals the bound value. The same compiled statement is
    // shared across calls.
    this.__preparedStmtOfDeleteDocumentById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM documents WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts a whole batch in one transaction, so either every row is written or, if any insert
  // throws, none are. The true flag marks the work as transactional for `CoroutinesRoom`, which
  // suspends the caller until the callable finishes. An empty list runs no inserts and commits an
  // empty transaction.
  @Override
  public Object insertDocuments(final List<DocumentEntity> documents,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction starts before the first insert so that all inserts share it. Without it,
        // each row would commit on its own and a failure midway would leave a partial batch.
        __db.beginTransaction();
        try {
          __insertionAdapterOfDocumentEntity.insert(documents);
          // This is reached only if every insert succeeded. If it is skipped because an exception
          // escapes, `endTransaction` in the finally block rolls the batch back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the local content, formatting JSON and update time of the document with the given
  // id. The result is the number of rows whose id matched: 0 means nothing was updated, and the
  // caller gets no exception for a missing id.
  @Override
  public Object updateLocalContent(final String id, final String localContent,
      final String localFormattingJson, final Long localUpdatedAt,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Acquiring gives this call exclusive use of the shared statement until `release` in the
        // outer finally block. Binding happens before the transaction opens.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalContent.acquire();
        int _argIndex = 1;
        // Passing null for any of the three values stores SQL NULL, which clears that field. For
        // example, `(id, null, null, null)` resets all local data for the row.
        if (localContent == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localContent);
        }
        _argIndex = 2;
        if (localFormattingJson == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, localFormattingJson);
        }
        _argIndex = 3;
        if (localUpdatedAt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindLong(_argIndex, localUpdatedAt);
        }
        _argIndex = 4;
        // The id is bound last because its placeholder is the fourth one in the query, inside the
        // WHERE clause.
        _stmt.bindString(_argIndex, id);
        // Two finally blocks are nested. The inner one closes the transaction and the outer one
        // returns the statement even if `beginTransaction` itself throws, so the shared statement
        // is never left acquired.
        try {
          __db.beginTransaction();
          try {
            // `executeUpdateDelete` returns the count of rows changed, which is autoboxed into the
            // Integer the coroutine resumes with.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateLocalContent.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes one document by id. An id that matches no row deletes nothing and still completes
  // normally with `Unit`.
  @Override
  public Object deleteDocumentById(final String id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Binds the id to the only placeholder before opening the transaction. The release in the
        // outer finally block returns the statement for the next caller.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteDocumentById.acquire();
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
          __preparedStmtOfDeleteDocumentById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes every document whose id is in the list, in one statement and one transaction. The SQL
  // is rebuilt on each call because the number of placeholders follows the list size.
  @Override
  public Object deleteDocumentsByIds(final List<String> ids,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // builder that already holds the statement prefix
        StringBuilder _stringBuilder = new StringBuilder("DELETE FROM documents WHERE id IN (");
        // The size is read once to size the placeholder list. The loop below must bind exactly
        // that many values, so the list should not change while this runs.
        final int _inputSize = ids.size();
        // `appendPlaceholders` writes one question mark per id, separated by commas. For example,
        // three ids give "DELETE FROM documents WHERE id IN (?,?,?)".
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // Compiled directly from the database instead of through a shared statement, since the SQL
        // text differs for each list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        // Placeholders are numbered from 1 in list order. Duplicate ids just bind the same value
        // twice, which deletes that row once.
        for (String _item : ids) {
          _stmt.bindString(_argIndex, _item);
          _argIndex++;
        }
        // The delete runs inside a transaction. It commits only when `executeUpdateDelete` returns
        // without throwing.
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

  // Emits the full document list, most recently modified first, with `dateAdded` breaking ties.
  // Room re-runs the query and emits again after each change it observes in the `documents` table.
  @Override
  public Flow<List<DocumentEntity>> getAllDocuments() {
    final String _sql = "SELECT * FROM documents ORDER BY dateModified DESC, dateAdded DESC";
    // The query is acquired once per flow and reused on every re-run, so it is not released after
    // each query. Its release happens in `finalize` below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query is not wrapped in a transaction. The table array is what Room
    // watches to decide when to re-run the callable.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"documents"}, new Callable<List<DocumentEntity>>() {
      @Override
      public List<DocumentEntity> call() throws Exception {
        // No cancellation signal is passed, so once a re-run starts it reads all rows before the
        // flow can emit.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by name once per run rather than once per row. A renamed or
          // missing column makes this lookup throw, so the whole query fails instead of returning
          // partial rows.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMonthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "monthKey");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
          final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "localContent");
          final int _cursorIndexOfLocalFormattingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "localFormattingJson");
          final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdatedAt");
          // The list is presized to the cursor's row count, so adding the entities never has to
          // grow the backing array.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            // Columns 1 to 12 are read with no `isNull` check, matching the insert, which binds
            // them without null handling.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpMonthKey;
            _tmpMonthKey = _cursor.getString(_cursorIndexOfMonthKey);
            final String _tmpContentUri;
            // Each of the four optional columns is checked with `isNull` before reading. This
            // matters most for `localUpdatedAt`, where `getLong` alone could not produce null.
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            final String _tmpLocalContent;
            if (_cursor.isNull(_cursorIndexOfLocalContent)) {
              _tmpLocalContent = null;
            } else {
              _tmpLocalContent = _cursor.getString(_cursorIndexOfLocalContent);
            }
            final String _tmpLocalFormattingJson;
            if (_cursor.isNull(_cursorIndexOfLocalFormattingJson)) {
              _tmpLocalFormattingJson = null;
            } else {
              _tmpLocalFormattingJson = _cursor.getString(_cursorIndexOfLocalFormattingJson);
            }
            final Long _tmpLocalUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
              _tmpLocalUpdatedAt = null;
            } else {
              _tmpLocalUpdatedAt = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
            }
            // Arguments follow the `DocumentEntity` constructor order. They match the table
            // columns except that they are positional, so reordering either side silently swaps
            // values of the same type.
            _item = new DocumentEntity(_tmpId,_tmpPath,_tmpName,_tmpSize,_tmpMimeType,_tmpExtension,_tmpCategory,_tmpPriority,_tmpDateAdded,_tmpDateModified,_tmpFolderId,_tmpMonthKey,_tmpContentUri,_tmpLocalContent,_tmpLocalFormattingJson,_tmpLocalUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after every run, including one that throws, but the query object
          // stays alive for the next re-run of the flow.
          _cursor.close();
        }
      }

      // The shared query is released only when this callable object is finalized, that is, when
      // the flow and its callable are no longer reachable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Emits the documents of one folder in the same newest-first order as `getAllDocuments`. The
  // folder id is bound once, when the flow is created, and every re-run reuses that value, so
  // another folder needs another call.
  @Override
  public Flow<List<DocumentEntity>> getDocumentsByFolderId(final String folderId) {
    final String _sql = "SELECT * FROM documents WHERE folderId = ? ORDER BY dateModified DESC, dateAdded DESC";
    // Acquired with room for one argument, which the `bindString` call below fills before any
    // collector runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, folderId);
    // Watching the whole `documents` table means a change to any folder's documents also re-runs
    // this folder's query and re-emits its list, even if that list did not change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"documents"}, new Callable<List<DocumentEntity>>() {
      @Override
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Same name-based index lookup as in the other entity queries. It throws if the `SELECT
          // *` result lacks any expected column.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMonthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "monthKey");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
          final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "localContent");
          final int _cursorIndexOfLocalFormattingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "localFormattingJson");
          final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdatedAt");
          // The row count from the cursor sets the list capacity, so an empty folder yields an
          // empty list, not null.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpMonthKey;
            _tmpMonthKey = _cursor.getString(_cursorIndexOfMonthKey);
            final String _tmpContentUri;
            // This and the next three optional columns become null in the entity whenever the
            // stored value is SQL NULL.
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            final String _tmpLocalContent;
            if (_cursor.isNull(_cursorIndexOfLocalContent)) {
              _tmpLocalContent = null;
            } else {
              _tmpLocalContent = _cursor.getString(_cursorIndexOfLocalContent);
            }
            final String _tmpLocalFormattingJson;
            if (_cursor.isNull(_cursorIndexOfLocalFormattingJson)) {
              _tmpLocalFormattingJson = null;
            } else {
              _tmpLocalFormattingJson = _cursor.getString(_cursorIndexOfLocalFormattingJson);
            }
            final Long _tmpLocalUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
              _tmpLocalUpdatedAt = null;
            } else {
              _tmpLocalUpdatedAt = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
            }
            // The entity is built in the same positional order as in the unfiltered query. Both
            // places must change together if the constructor changes.
            _item = new DocumentEntity(_tmpId,_tmpPath,_tmpName,_tmpSize,_tmpMimeType,_tmpExtension,_tmpCategory,_tmpPriority,_tmpDateAdded,_tmpDateModified,_tmpFolderId,_tmpMonthKey,_tmpContentUri,_tmpLocalContent,_tmpLocalFormattingJson,_tmpLocalUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the bound query lives on for later re-runs and is
          // released in `finalize`.
          _cursor.close();
        }
      }

      // Released in `finalize` because the flow may run this query any number of times before it
      // is discarded.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Fetches one document by id in a single run, suspending until done. It resumes with null when
  // no row has that id.
  @Override
  public Object getDocumentById(final String id,
      final Continuation<? super DocumentEntity> $completion) {
    final String _sql = "SELECT * FROM documents WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, id);
    // A new signal is made for each call and handed to `CoroutinesRoom.execute`. The cursor query
    // inside the callable receives null instead of this signal.
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<DocumentEntity>() {
      @Override
      public DocumentEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMonthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "monthKey");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
          final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "localContent");
          final int _cursorIndexOfLocalFormattingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "localFormattingJson");
          final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdatedAt");
          final DocumentEntity _result;
          // Only the first row is read. If more than one row matched the id, the rest would be
          // ignored.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpMonthKey;
            _tmpMonthKey = _cursor.getString(_cursorIndexOfMonthKey);
            final String _tmpContentUri;
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            final String _tmpLocalContent;
            if (_cursor.isNull(_cursorIndexOfLocalContent)) {
              _tmpLocalContent = null;
            } else {
              _tmpLocalContent = _cursor.getString(_cursorIndexOfLocalContent);
            }
            final String _tmpLocalFormattingJson;
            if (_cursor.isNull(_cursorIndexOfLocalFormattingJson)) {
              _tmpLocalFormattingJson = null;
            } else {
              _tmpLocalFormattingJson = _cursor.getString(_cursorIndexOfLocalFormattingJson);
            }
            final Long _tmpLocalUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
              _tmpLocalUpdatedAt = null;
            } else {
              _tmpLocalUpdatedAt = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
            }
            _result = new DocumentEntity(_tmpId,_tmpPath,_tmpName,_tmpSize,_tmpMimeType,_tmpExtension,_tmpCategory,_tmpPriority,_tmpDateAdded,_tmpDateModified,_tmpFolderId,_tmpMonthKey,_tmpContentUri,_tmpLocalContent,_tmpLocalFormattingJson,_tmpLocalUpdatedAt);
          } else {
            // No matching row gives null rather than an exception, so callers must handle a
            // missing document.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the flow queries, this query is used once, so it is released together with the
          // cursor.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Emits the row count of `documents` and emits again after each change Room observes in that
  // table, for example 3 before a two-document insert and 5 after it.
  @Override
  public Flow<Integer> getDocumentCountFlow() {
    final String _sql = "SELECT COUNT(*) FROM documents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"documents"}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) without GROUP BY returns exactly one row, so in practice the first branch
          // always runs. The else branch makes an empty cursor read as 0.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Index 0 is used directly because the result has only the single COUNT column, so no
            // name lookup is needed.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        // Released when the callable is finalized, for the same reason as the other flow queries.
        _statement.release();
      }
    });
  }

  // Single-shot form of the count, returning the current number of documents once instead of as a
  // stream.
  @Override
  public Object getDocumentCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM documents";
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
          // The query is released as soon as the count has been read, since this callable never
          // runs again.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every document id. With no ORDER BY, SQLite gives no guaranteed order, so callers
  // should not depend on one.
  @Override
  public Object getAllDocumentIds(final Continuation<? super List<String>> $completion) {
    final String _sql = "SELECT id FROM documents";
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
            // Only the id column is selected, so it sits at index 0 and is read without an index
            // lookup.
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

  // Returns all documents with the lowest priority number first, and newest `dateModified` first
  // within a priority. For example, rows (priority 2), (1, modified 100) and (1, modified 200)
  // come back as (1, 200), (1, 100), (2).
  @Override
  public Object getAllDocumentsByPriority(
      final Continuation<? super List<DocumentEntity>> $completion) {
    final String _sql = "SELECT * FROM documents ORDER BY priority ASC, dateModified DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMonthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "monthKey");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
          final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "localContent");
          final int _cursorIndexOfLocalFormattingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "localFormattingJson");
          final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdatedAt");
          // Presizing works here just as in the flow queries. An empty table returns an empty
          // list.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpMonthKey;
            _tmpMonthKey = _cursor.getString(_cursorIndexOfMonthKey);
            final String _tmpContentUri;
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            final String _tmpLocalContent;
            if (_cursor.isNull(_cursorIndexOfLocalContent)) {
              _tmpLocalContent = null;
            } else {
              _tmpLocalContent = _cursor.getString(_cursorIndexOfLocalContent);
            }
            final String _tmpLocalFormattingJson;
            if (_cursor.isNull(_cursorIndexOfLocalFormattingJson)) {
              _tmpLocalFormattingJson = null;
            } else {
              _tmpLocalFormattingJson = _cursor.getString(_cursorIndexOfLocalFormattingJson);
            }
            final Long _tmpLocalUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
              _tmpLocalUpdatedAt = null;
            } else {
              _tmpLocalUpdatedAt = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
            }
            // Entities are built the same way as in the other list queries, so the ordering
            // applied by SQLite is the only difference in the result.
            _item = new DocumentEntity(_tmpId,_tmpPath,_tmpName,_tmpSize,_tmpMimeType,_tmpExtension,_tmpCategory,_tmpPriority,_tmpDateAdded,_tmpDateModified,_tmpFolderId,_tmpMonthKey,_tmpContentUri,_tmpLocalContent,_tmpLocalFormattingJson,_tmpLocalUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and query are both freed here because this method runs its query only once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every document once, in no guaranteed order because the query has no ORDER BY. Sort by
  // `dateModified` or priority yourself, or use the ordered queries above.
  @Override
  public Object getAllDocumentsList(final Continuation<? super List<DocumentEntity>> $completion) {
    final String _sql = "SELECT * FROM documents";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = new CancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<DocumentEntity>>() {
      @Override
      public List<DocumentEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
          final int _cursorIndexOfMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "mimeType");
          final int _cursorIndexOfExtension = CursorUtil.getColumnIndexOrThrow(_cursor, "extension");
          final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
          final int _cursorIndexOfPriority = CursorUtil.getColumnIndexOrThrow(_cursor, "priority");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "dateModified");
          final int _cursorIndexOfFolderId = CursorUtil.getColumnIndexOrThrow(_cursor, "folderId");
          final int _cursorIndexOfMonthKey = CursorUtil.getColumnIndexOrThrow(_cursor, "monthKey");
          final int _cursorIndexOfContentUri = CursorUtil.getColumnIndexOrThrow(_cursor, "contentUri");
          final int _cursorIndexOfLocalContent = CursorUtil.getColumnIndexOrThrow(_cursor, "localContent");
          final int _cursorIndexOfLocalFormattingJson = CursorUtil.getColumnIndexOrThrow(_cursor, "localFormattingJson");
          final int _cursorIndexOfLocalUpdatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "localUpdatedAt");
          // The list capacity comes from the cursor's row count, which is the full size of the
          // table.
          final List<DocumentEntity> _result = new ArrayList<DocumentEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DocumentEntity _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpSize;
            _tmpSize = _cursor.getLong(_cursorIndexOfSize);
            final String _tmpMimeType;
            _tmpMimeType = _cursor.getString(_cursorIndexOfMimeType);
            final String _tmpExtension;
            _tmpExtension = _cursor.getString(_cursorIndexOfExtension);
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final int _tmpPriority;
            _tmpPriority = _cursor.getInt(_cursorIndexOfPriority);
            final long _tmpDateAdded;
            _tmpDateAdded = _cursor.getLong(_cursorIndexOfDateAdded);
            final long _tmpDateModified;
            _tmpDateModified = _cursor.getLong(_cursorIndexOfDateModified);
            final String _tmpFolderId;
            _tmpFolderId = _cursor.getString(_cursorIndexOfFolderId);
            final String _tmpMonthKey;
            _tmpMonthKey = _cursor.getString(_cursorIndexOfMonthKey);
            final String _tmpContentUri;
            if (_cursor.isNull(_cursorIndexOfContentUri)) {
              _tmpContentUri = null;
            } else {
              _tmpContentUri = _cursor.getString(_cursorIndexOfContentUri);
            }
            final String _tmpLocalContent;
            if (_cursor.isNull(_cursorIndexOfLocalContent)) {
              _tmpLocalContent = null;
            } else {
              _tmpLocalContent = _cursor.getString(_cursorIndexOfLocalContent);
            }
            final String _tmpLocalFormattingJson;
            if (_cursor.isNull(_cursorIndexOfLocalFormattingJson)) {
              _tmpLocalFormattingJson = null;
            } else {
              _tmpLocalFormattingJson = _cursor.getString(_cursorIndexOfLocalFormattingJson);
            }
            final Long _tmpLocalUpdatedAt;
            if (_cursor.isNull(_cursorIndexOfLocalUpdatedAt)) {
              _tmpLocalUpdatedAt = null;
            } else {
              _tmpLocalUpdatedAt = _cursor.getLong(_cursorIndexOfLocalUpdatedAt);
            }
            // Entities are built with the same field mapping as in every other `SELECT *` method
            // in this class.
            _item = new DocumentEntity(_tmpId,_tmpPath,_tmpName,_tmpSize,_tmpMimeType,_tmpExtension,_tmpCategory,_tmpPriority,_tmpDateAdded,_tmpDateModified,_tmpFolderId,_tmpMonthKey,_tmpContentUri,_tmpLocalContent,_tmpLocalFormattingJson,_tmpLocalUpdatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released after a single use, as in the other one-shot reads.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list: no type converters are needed, because every column here is read and
  // written directly as a string, long or int.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
