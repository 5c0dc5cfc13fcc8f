/*
 * Clears a captured boolean state and then passes the captured media item to a callback, acting as
 * a zero-argument click handler. Kind 0 clears the state through the gallery screen's setter and
 * any other kind through the PDF viewer screen's setter. In both branches the state is set before
 * the callback runs.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

import app.model.MediaFile;

import app.viewer.PdfViewerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickCallback implements Function0<kotlin.Unit> {
    public final int kind;
    public final Function1 callback;
    public final MediaFile item;
    public final MutableState state;

    public ClickCallback(Function1 callback, MediaFile item, MutableState state, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                GalleryScreenKt.setStateFlag(state, false);
                callback.invoke(item);
                return Unit.INSTANCE;
            }
            default: {
                PdfViewerScreenKt.setFlagState(state, false);
                callback.invoke(item);
                return Unit.INSTANCE;
            }
        }
    }
}
