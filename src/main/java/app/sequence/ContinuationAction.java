package app.sequence;

import coroutines.Resumption;

public abstract class ContinuationAction<T> {
    /**
     * Subclasses receive a value together with the Resumption to continue with.
     */
    public abstract void resume(T value, Resumption continuation);
}
