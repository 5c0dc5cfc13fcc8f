/*
 * Sets a captured boolean state to false and then runs a confirm callback, working as a dialog
 * button handler. Kind only picks which screen's setter clears the state: 0 to 2 use the gallery
 * screen, 3 to 5 the document list item, 6 and 7 the document editor screen, and any other value a
 * fourth setter in the viewer package. In every branch the state is cleared before the callback
 * runs.
 */
package app.gallery;

import androidx.compose.runtime.MutableState;

import app.viewer.DocumentEditorScreenKt;
import app.viewer.ExcelViewerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissThenCallback implements Function0<kotlin.Unit> {
    /**
     * Kinds within a group behave the same way; a value outside 0 to 7 is not rejected and takes
     * the default branch.
     */
    public final int kind;
    public final Function0 onConfirm;
    public final MutableState state;

    public DismissThenCallback(Function0 onConfirm, MutableState state, int kind) {
        this.kind = kind;
        this.onConfirm = onConfirm;
        this.state = state;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                GalleryScreenKt.setStateFlag(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 1: {
                GalleryScreenKt.setStateFlag(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 2: {
                GalleryScreenKt.setStateFlag(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 3: {
                DocumentListItemKt.setBooleanState(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 4: {
                DocumentListItemKt.setBooleanState(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 5: {
                DocumentListItemKt.setBooleanState(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 6: {
                DocumentEditorScreenKt.setFlagValue(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            case 7: {
                DocumentEditorScreenKt.setFlagValue(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
            default: {
                ExcelViewerScreenKt.setBooleanState(state, false);
                onConfirm.invoke();
                return Unit.INSTANCE;
            }
        }
    }
}
