/*
 * Click action that passes the id of its stored MediaFile to a one-argument callback. Both kind
 * values lead to the same call.
 */
package app.viewer;

import app.model.MediaFile;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NameCallbackAction implements Function0<Unit> {
    public final Function1 callback;
    public final int kind;
    public final MediaFile mediaFile;

    public NameCallbackAction(Function1 callback, MediaFile mediaFile, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.mediaFile = mediaFile;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                String name = this.mediaFile.getId();
                // getId is read at click time rather than at construction, so the callback
                // receives the id the file reports when it is clicked.
                this.callback.invoke(name);
                break;
            default:
                String name2 = this.mediaFile.getId();
                this.callback.invoke(name2);
                break;
        }
        return Unit.INSTANCE;
    }
}
