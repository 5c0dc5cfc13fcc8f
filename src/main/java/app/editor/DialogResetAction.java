/*
 * Performs one of nine fixed updates on a pair of Compose states, chosen by action. The value
 * types held by the pair depend on the action, so callers must supply states that match it.
 */
package app.editor;

import androidx.compose.runtime.MutableState;

import app.viewer.ExcelViewerScreenKt;
import app.viewer.PdfViewerScreenKt;
import app.viewer.PptViewerComponents;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DialogResetAction implements Function0 {
    public final int action;
    public final MutableState target;
    /**
     * Actions 0 and 1 treat this as a float reset through NleTimeline.resetFloat, actions 3 and 4
     * as any nullable value, and the rest as a Boolean.
     */
    public final MutableState visible;

    public DialogResetAction(MutableState target, MutableState visible, final int action) {
        this.action = action;
        this.target = target;
        this.visible = visible;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.visible;
        MutableState mutableState2 = this.target;
        switch (this.action) {
            // Actions 0 and 1 are identical: clear target to null and reset the float in visible.
            case 0:
                mutableState2.setValue((Object) null);
                NleTimeline.resetFloat(mutableState);
                return unit;
            case 1:
                mutableState2.setValue((Object) null);
                NleTimeline.resetFloat(mutableState);
                return unit;
            // Actions 2, 5, 7 and 8 switch target off through a screen-specific helper and set
            // visible to true; they differ only in which helper writes the false.
            case 2:
                PdfViewerScreenKt.setFlagState(mutableState2, false);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 3:
                mutableState2.setValue(null);
                mutableState.setValue(null);
                return unit;
            case 4: {
                mutableState2.setValue(null);
                mutableState.setValue(null);
                return unit;
            }
            case 5:
                ExcelViewerScreenKt.setBooleanValue(mutableState2, false);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            // Action 6 and the default set target true and visible false, the reverse of 2, 5, 7
            // and 8. Any action below 0 or above 8 takes this path.
            case 6:
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 7:
                PdfViewerScreenKt.setFlagState(mutableState2, false);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 8:
                PptViewerComponents.setStateValue(mutableState2, false);
                mutableState.setValue(Boolean.TRUE);
                return unit;
            default:
                mutableState2.setValue(Boolean.TRUE);
                mutableState.setValue(Boolean.FALSE);
                return unit;
        }
    }
}
