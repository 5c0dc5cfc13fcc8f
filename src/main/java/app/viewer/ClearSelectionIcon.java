/*
 * Renders a 16 dp close icon described as "Clear selection", tinted with the secondary text color
 * of the palette given at construction. As a composable body it takes a Composer and a changed
 * mask. It emits the icon inside optional trace markers, or it skips the group when nothing
 * changed.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearSelectionIcon implements Function2 {
    /**
     * The field is final, so showing the icon with a different palette needs a new instance.
     */
    public final ExcelThemePalette palette;

    public ClearSelectionIcon(ExcelThemePalette palette) {
        this.palette = palette;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // When the low two bits of the mask equal 2 and the composer is skipping, the icon is not
        // rebuilt.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1312301312, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.ExcelSelectionContextBar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ExcelViewerScreen.kt:1399)");
            }
            // The size modifier fixes both width and height at 16 dp. The description text is what
            // screen readers announce for this control.
            ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Clear selection", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(16)), app.ui.ExcelThemePaletteCalls.getTextSecondary_0d7_KjU(this.palette), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
