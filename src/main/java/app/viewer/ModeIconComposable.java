/*
 * Draws the icon of the PPT viewer's mode toggle. In edit mode it shows the visibility icon,
 * described as "Reading Mode"; otherwise it shows the edit icon, described as "Editing Mode". The
 * icon is always tinted white.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.EditKt;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ModeIconComposable implements Function2 {
    /**
     * The state is read during composition, so Compose runs this lambda again whenever its value
     * changes.
     */
    public final State uiState;

    public ModeIconComposable(State state) {
        this.uiState = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two changed bits equal 2 and the composer is skipping, the inputs are
        // unchanged, so the previous output is kept and nothing is emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end run only while a composition trace is active, and they are
            // paired around the content.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-864427101, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptViewerScreen.<anonymous>.<anonymous>.<anonymous> (PptViewerScreen.kt:251)");
            }
            State state = this.uiState;
            // Both the icon and the description are chosen from the same isEditMode value, so the
            // two always switch together.
            ComposeCalls.Icon_ww6aTOc(((PptViewerUiState) state.getValue()).isEditMode() ? VisibilityKt.getVisibility(Icons.INSTANCE.getDefault()) : EditKt.getEdit(Icons.INSTANCE.getDefault()), ((PptViewerUiState) state.getValue()).isEditMode() ? "Reading Mode" : "Editing Mode", null, ColorCalls.getWhite_0d7_KjU(), composer, 3072, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
