/*
 * Compiled statement that adds insert execution, returning a long, and update or delete execution,
 * returning an int.
 */
package app.sqlite;

public interface SupportStatement extends SupportProgram {
    long executeInsert();
    int executeUpdateDelete();
}
