/*
 * Content of the PPT viewer's save button, chosen by the isSavingToFile flag of the UI state.
 * While saving, it shows a white circular progress indicator, 18 dp across with a 2 dp stroke.
 * Otherwise it shows the white save icon labelled "Save to PowerPoint file". The state is read
 * during composition, so a change of the flag makes Compose redraw this content.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SaveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SaveButtonComposable implements Function2 {
    public final State uiState;

    public SaveButtonComposable(State state) {
        this.uiState = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the changed bits say the inputs are unchanged and the composer is skipping, the
        // last output is reused.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1449973247, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptViewerScreen.<anonymous>.<anonymous>.<anonymous> (PptViewerScreen.kt:262)");
            }
            if (((PptViewerUiState) this.uiState.getValue()).isSavingToFile()) {
                // Each branch sits in its own replace group with a distinct key. When the flag
                // flips, Compose swaps the whole subtree instead of trying to match the indicator
                // against the icon.
                composer.startReplaceGroup(534964952);
                // Size and stroke width are both built with the Dp constructor, so 18 and 2 are dp
                // values, not pixels.
                Modifier size_3ABfNKs = ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18));
                float constructor_impl = DpCalls.constructor_impl(2);
                ComposeCalls.CircularProgressIndicator_LxG7B9w(size_3ABfNKs, ColorCalls.getWhite_0d7_KjU(), constructor_impl, 0L, 0, composer, 438, 24);
                composer.endReplaceGroup();
            } else {
                // The icon branch is its own replace group too, so the spinner's group is
                // discarded when saving ends.
                composer.startReplaceGroup(535321297);
                ComposeCalls.Icon_ww6aTOc(SaveKt.getSave(Icons.INSTANCE.getDefault()), "Save to PowerPoint file", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
