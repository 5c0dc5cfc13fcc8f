/*
 * Handle on a SQLite database, covering transaction control, compiled statements, direct SQL
 * execution and cursor queries. One query overload takes a CancellationSignal so a running query
 * can be cancelled.
 */
package app.sqlite;

import android.database.Cursor;
import android.os.CancellationSignal;

import java.io.Closeable;

public interface SupportDatabase extends Closeable {
    void beginTransaction();
    void closeDatabase();
    SupportStatement compileStatement(String sql);
    void execSQL(String sql);
    boolean inTransaction();
    boolean isDbLockedByCurrentThread();
    boolean isOpen();
    Cursor query(SupportQuery query);
    Cursor queryWithSignal(SupportQuery query, CancellationSignal cancellationSignal);
    Cursor rawQuery(String sql);
    void endTransaction();
    void setTransactionSuccessful();
}
