/*
 * Passes the captured MediaFile to the captured one-argument callback and returns Unit. The
 * callback's own return value is discarded.
 */
package app.gallery;

import app.model.MediaFile;

public final class InvokeArgAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    /**
     * index only picks a switch branch. Branches 0 to 8 and the default all make the same call, so
     * any int gives the same result.
     */
    public final int index;
    public final kotlin.jvm.functions.Function1 callback;
    public final MediaFile value;

    /**
     * The constructor takes callback, value and index in that order, and it stores index first.
     */
    public InvokeArgAction(kotlin.jvm.functions.Function1 callback, MediaFile value, int index) {
        this.index = index;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (index) {
            case 0:
                // The same MediaFile instance is passed on every call, so repeated invocations
                // hand over one fixed file.
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 1:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 2:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 3:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 4:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 5:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 6:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 7:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            case 8:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
            default:
                callback.invoke(value);
                return kotlin.Unit.INSTANCE;
        }
    }
}
