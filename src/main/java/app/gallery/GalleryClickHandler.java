/*
 * Handles three kinds of click in one class chosen by mode. Modes 0 and 1 log how many files are
 * selected, record a copy or move operation and open a dialog. Any other mode copies the active
 * sheet's name, or an empty string, into a pending value and sets a flag through
 * ExcelViewerScreenKt. The handler reads source and writes only pendingValue and showDialog.
 */
package app.gallery;

import android.util.Log;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.util.Set;

import app.model.ExcelSheet;
import app.viewer.ExcelViewerScreenKt;
import app.viewer.ExcelViewerUiState;

public final class GalleryClickHandler implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int mode;
    public final State source;
    public final MutableState pendingValue;
    public final MutableState showDialog;

    /**
     * The argument order differs from the field order: mode is the last argument.
     */
    public GalleryClickHandler(State state, MutableState mutableState, MutableState mutableState2, int i) {
        this.mode = i;
        this.source = state;
        this.pendingValue = mutableState;
        this.showDialog = mutableState2;
    }

    @Override
    public final kotlin.Unit invoke() {
        int i = this.mode;
        MutableState mutableState = this.showDialog;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        MutableState mutableState2 = this.pendingValue;
        State state = this.source;
        switch (i) {
            case 0:
                // source must hold a Set in modes 0 and 1 and an ExcelViewerUiState in every other
                // mode, or the cast fails.
                Log.d("GalleryScreen", "Copy clicked. Selected files: " + ((Set) state.getValue()).size());
                mutableState2.setValue(FileOperation.COPY);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 1:
                Log.d("GalleryScreen", "Move clicked. Selected files: " + ((Set) state.getValue()).size());
                mutableState2.setValue(FileOperation.MOVE);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            default:
                int stableFlags = ExcelViewerScreenKt.stableFlags;
                ExcelSheet sheet = ((ExcelViewerUiState) state.getValue()).getActiveRow();
                String name;
                if (sheet != null) {
                    name = sheet.getName();
                } else {
                    name = null;
                }
                // A missing sheet and a null name both become "", so the pending value is never
                // null.
                mutableState2.setValue(name == null ? "" : name);
                ExcelViewerScreenKt.setBooleanFlag(mutableState, true);
                return unit;
        }
    }
}
