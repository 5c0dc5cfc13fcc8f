/*
 * Pairs SQL text with the code that binds its arguments to a program.
 */
package app.sqlite;

public interface SupportQuery {
    String getSql();
    void bindTo(SupportProgram program);
}
