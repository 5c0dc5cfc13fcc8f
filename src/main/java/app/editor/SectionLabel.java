/*
 * Draws a short bold 12 sp text label with fixed 14 dp and 6 dp padding, as a composable slot. Its
 * only inputs are the text and a flag that picks the text color.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SectionLabel implements Function2 {
    public final String text;
    /**
     * true gives black text and false gives white; the flag affects only the text color, not any
     * background.
     */
    public final boolean dark;

    public SectionLabel(String text, boolean dark) {
        this.text = text;
        this.dark = dark;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        int intValue = ((Number) changed).intValue();

        // Reuses the previous label when changed's low two bits equal 2 and the composer allows
        // skipping. Since text and dark are final, showing a different label needs a new instance.
        if ((intValue & 3) != 2 || !composer2.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1696942692, intValue, -1, "com.example.mediaoptimizer.presentation.editor.AdjustmentsControlPanel.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ImageEditorScreen.kt:773)");
            }

            // Only text, padding, color, size and bold weight are set; the other arguments are
            // null, zero or false placeholders.
            ComposeCalls.Text__4IGK_g(this.text, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl((float) 14), DpCalls.constructor_impl((float) 6)), this.dark ? ColorCalls.getBlack_0d7_KjU() : ColorCalls.getWhite_0d7_KjU(), TextUnitKt.getSp(12), null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 199728, 0, 131024);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer2.skipToGroupEnd();
        }

        return Unit.INSTANCE;
    }
}
