/*
 * Sets typed values, or null, for indexed SQL parameters; Closeable so the compiled program can be
 * released.
 */
package app.sqlite;

import java.io.Closeable;

public interface SupportProgram extends Closeable {
    void bindBlob(int index, byte[] value);
    void bindDouble(int index, double value);
    void bindLong(int index, long value);
    void bindNull(int index);
    void bindString(int index, String value);
}
