/*
 * Click action that makes one write into a MutableState, choosing the write by kind. Some kinds
 * store a fixed true, false or null, and some invert the current Boolean. The rest pass a fixed
 * Boolean to setters in ExcelViewerScreenKt, PdfViewerScreenKt or PptViewerComponents. Every
 * branch ends by returning Unit.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StateToggleAction implements Function0<Unit> {

    public final int kind;
    public final MutableState state;

    /**
     * The constructor takes the state first and kind second. kind is fixed for the life of the
     * object and picks the branch each time invoke runs.
     */
    public StateToggleAction(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        Unit unit = Unit.INSTANCE;
        int defaultIndex;
        MutableState target = this.state;
        // Kinds 0, 12, 20 and 28 store TRUE. Kinds 4, 11, 13, 14, 21, 22, 26 and 27 store FALSE,
        // as do all unlisted values, including negatives. Kinds 5 and 8 store null.
        switch (this.kind) {
            case 0:
                target.setValue(Boolean.TRUE);
                break;
            case 1:
                // Kinds 1–3, 6, 7, 9, 10, 15, 16, 23 and 24 delegate to helper setters with a
                // fixed Boolean. What those helpers write is decided by them, not here.
                ExcelViewerScreenKt.setBooleanState(target, true);
                break;
            case 2:
                ExcelViewerScreenKt.setBooleanState(target, false);
                break;
            case 3:
                ExcelViewerScreenKt.setBooleanFlag(target, false);
                break;
            case 4:
                target.setValue(Boolean.FALSE);
                break;
            case 5:
                target.setValue(null);
                break;
            case 6:
                ExcelViewerScreenKt.setBooleanState(target, false);
                break;
            case 7:
                ExcelViewerScreenKt.setBooleanFlag(target, false);
                break;
            case 8:
                defaultIndex = ExcelViewerScreenKt.defaultIndex;
                target.setValue(null);
                break;
            case 9:
                ExcelViewerScreenKt.setBooleanValue(target, true);
                break;
            case 10:
                ExcelViewerScreenKt.setBooleanValue(target, false);
                break;
            case 11:
                target.setValue(Boolean.FALSE);
                break;
            case 12:
                target.setValue(Boolean.TRUE);
                break;
            case 13:
                target.setValue(Boolean.FALSE);
                break;
            case 14:
                target.setValue(Boolean.FALSE);
                break;
            case 15:
                PdfViewerScreenKt.setFlagState(target, true);
                break;
            case 16:
                PdfViewerScreenKt.setFlagState(target, false);
                break;
            case 17:
                // Kinds 17, 18, 19 and 25 unbox the current value, so the state must hold a
                // non-null Boolean. A null fails with NullPointerException and any other type with
                // ClassCastException. Example: true becomes false.
                target.setValue(!((Boolean) target.getValue()));
                break;
            case 18:
                target.setValue(!((Boolean) target.getValue()));
                break;
            case 19:
                target.setValue(!((Boolean) target.getValue()));
                break;
            case 20:
                defaultIndex = PptWorkspaceUi.flagNone;
                target.setValue(Boolean.TRUE);
                break;
            case 21:
                defaultIndex = PptWorkspaceUi.flagNone;
                target.setValue(Boolean.FALSE);
                break;
            case 22:
                target.setValue(Boolean.FALSE);
                break;
            case 23:
                PptViewerComponents.setStateValue(target, true);
                break;
            case 24:
                PptViewerComponents.setStateValue(target, false);
                break;
            case 25:
                target.setValue(!((Boolean) target.getValue()));
                break;
            case 26:
                target.setValue(Boolean.FALSE);
                break;
            case 27:
                target.setValue(Boolean.FALSE);
                break;
            case 28:
                target.setValue(Boolean.TRUE);
                break;
            default:
                target.setValue(Boolean.FALSE);
                break;
        }
        return unit;
    }
}
