package app.gallery;

import app.model.MediaFile;

/**
 * Calls the callback with the stored file when invoked.
 */
public final class InvokeArgAction implements Z1.a_2 {
    public final int index;
    public final Z1.c_2 callback;
    public final MediaFile value;

    public InvokeArgAction(Z1.c_2 callback, MediaFile value, int index) {
        this.index = index;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // Every index, including unknown ones, makes the same call, so index has no effect. The
        // value is passed as stored, with no null check.
        switch (index) {
            case 0:
                callback.invoke(value);
                return L1.q_2.a;
            case 1:
                callback.invoke(value);
                return L1.q_2.a;
            case 2:
                callback.invoke(value);
                return L1.q_2.a;
            case 3:
                callback.invoke(value);
                return L1.q_2.a;
            case 4:
                callback.invoke(value);
                return L1.q_2.a;
            case 5:
                callback.invoke(value);
                return L1.q_2.a;
            case 6:
                callback.invoke(value);
                return L1.q_2.a;
            case 7:
                callback.invoke(value);
                return L1.q_2.a;
            case 8:
                callback.invoke(value);
                return L1.q_2.a;
            default:
                callback.invoke(value);
                return L1.q_2.a;
        }
    }
}
