/*
 * Composable content shared by three dialogs, with kind choosing the body and with payload and
 * flag changing meaning per kind. Kind 0 draws a text button whose click runs the payload, shown
 * only when flag is false. Kind 1 reads grid state from a State payload and shows a target row or
 * column prompt. Any other kind shows the text held in a MutableState payload, or a fixed hint
 * when that text is null. Each branch skips its group when Compose reports no change and wraps
 * drawing in paired trace events.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;

import app.viewer.ExcelViewerScreenKt;
import app.viewer.ExcelViewerUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SaveDialogContent implements Function2 {
    /**
     * Values other than 0 and 1 all take the default branch, so that branch needs a MutableState
     * payload whose value is a String or null.
     */
    public final int kind;
    public final boolean flag;
    /**
     * Cast per branch: Function0 for kind 0, State of ExcelViewerUiState for kind 1, and
     * MutableState of String otherwise; a wrong type fails with ClassCastException only when that
     * branch runs.
     */
    public final Object payload;

    public SaveDialogContent(int kind, Object payload, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final Object invoke(Object value, Object tint) {
        Unit unit = Unit.INSTANCE;
        boolean useHorizontal = flag;
        Object callback = payload;
        switch (kind) {
            case 0: {
                Composer anim2 = (Composer) value;
                int icon2 = ((Number) tint).intValue();
                // With change bits 2 and a skipping composer, nothing is redrawn on this pass.
                if ((icon2 & 3) == 2 && anim2.getSkipping()) {
                    anim2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(118458503, icon2, -1,
                                "com.example.mediaoptimizer.presentation.gallery.PdfSaveLocationDialog.<anonymous> (GalleryScreen.kt:2105)");
                    }
                    // With flag true, this branch emits nothing but the trace events, so no button
                    // appears.
                    if (!useHorizontal) {
                        ComposableLambda label = GalleryComposables.slot17;
                        // The button label comes from the prebuilt slot17 lambda, and the payload
                        // is the click handler.
                        ButtonKt.TextButton((Function0) callback, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) label, anim2, 805306368, 510);
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            case 1: {
                Composer anim2 = (Composer) value;
                int icon2 = ((Number) tint).intValue();
                if ((icon2 & 3) == 2 && anim2.getSkipping()) {
                    anim2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2099338079, icon2, -1,
                                "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:891)");
                    }
                    State useAltLabel = (State) callback;
                    String text2;
                    // flag true builds the row prompt from the grid's row count; false builds the
                    // column prompt from its column count.
                    if (useHorizontal) {
                        int defaultIndex = ExcelViewerScreenKt.defaultIndex;
                        // For example, a grid with 40 rows gives "Target row number (1 - 40)"; the
                        // count is read from the state on each recomposition, so it follows later
                        // grid changes.
                        text2 = "Target row number (1 - " + ((ExcelViewerUiState) useAltLabel.getValue()).getGridRows() + ")";
                    } else {
                        int defaultIndex = ExcelViewerScreenKt.defaultIndex;
                        // For example, a grid with 12 columns gives "Target column (letter or 1 -
                        // 12)".
                        text2 = "Target column (letter or 1 - " + ((ExcelViewerUiState) useAltLabel.getValue()).getGridCols() + ")";
                    }
                    ComposeCalls.Text__4IGK_g(text2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, anim2, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
            default: {
                Composer anim2 = (Composer) value;
                int icon2 = ((Number) tint).intValue();
                if ((icon2 & 3) == 2 && anim2.getSkipping()) {
                    anim2.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2021818260, icon2, -1,
                                "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:900)");
                    }
                    MutableState text2 = (MutableState) callback;
                    int defaultIndex = ExcelViewerScreenKt.defaultIndex;
                    String text = (String) text2.getValue();
                    // Only null falls back, so an empty string is shown as it is; flag true picks
                    // the general clamp note and flag false the column example.
                    if (text == null) {
                        if (useHorizontal) {
                            text = "Out-of-bounds indices clamp to grid range.";
                        } else {
                            text = "Example: B or 2. Out-of-bounds values clamp.";
                        }
                    }
                    ComposeCalls.Text__4IGK_g(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, anim2, 0, 0, 131070);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return unit;
            }
        }
    }
}
