/*
 * Opens the row or column header dialog for a range reference. It writes the reference into the
 * query state, empties the input, clears the error and the selection, and stores a
 * HeaderDialogRequest in the layout state. Variant 0 requests a ROW dialog; any other variant
 * requests a COLUMN dialog.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetLayoutStateAction implements Function0<Unit> {
    public final MutableState errorState;
    public final MutableState inputState;
    public final MutableState layoutState;
    public final int variant;
    public final MutableState queryState;
    public final String rangeRef;
    public final MutableState selectionState;

    /**
     * The constructor's state holders are assigned in order to query, input, error, layout and
     * selection, so callers must pass them in that order.
     */
    public SetLayoutStateAction(String str, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, int i) {
        this.variant = i;
        this.rangeRef = str;
        this.queryState = mutableState;
        this.inputState = mutableState2;
        this.errorState = mutableState3;
        this.layoutState = mutableState4;
        this.selectionState = mutableState5;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit obj = Unit.INSTANCE;
        MutableState mutableState = this.selectionState;
        MutableState mutableState2 = this.layoutState;
        MutableState mutableState3 = this.errorState;
        MutableState mutableState4 = this.inputState;
        String str = this.rangeRef;
        MutableState mutableState5 = this.queryState;
        switch (this.variant) {
            case 0:
                int i = ExcelViewerScreenKt.defaultIndex;
                // The query is set to the range reference, so the dialog opens already pointing at
                // that range.
                mutableState5.setValue(str);
                // The input is reset to an empty string and the error to null, so nothing left
                // over from an earlier dialog shows.
                mutableState4.setValue("");
                mutableState3.setValue(null);
                // The dialog request is stored only after its input fields are reset. The
                // selection is then cleared.
                mutableState2.setValue(new HeaderDialogRequest(app.model.Orientation.ROW, str));
                mutableState.setValue(null);
                return obj;
            default:
                int i2 = ExcelViewerScreenKt.defaultIndex;
                mutableState5.setValue(str);
                mutableState4.setValue("");
                mutableState3.setValue(null);
                // The same steps as variant 0, except that the request carries COLUMN orientation.
                mutableState2.setValue(new HeaderDialogRequest(app.model.Orientation.COLUMN, str));
                mutableState.setValue(null);
                return obj;
        }
    }
}
