/*
 * Base for callbacks that receive a value together with a Continuation.
 */
package app.sequence;

import kotlin.coroutines.Continuation;

public abstract class ContinuationAction<T> {
    public abstract void resume(T value, Continuation continuation);
}
