/*
 * Composable lambda that renders a captured progress fraction as a whole percentage in white,
 * black-weight titleMedium text with padding. It follows the same skip-when-unchanged and optional
 * tracing steps as the other labels in this package.
 */
package app.compression.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ProgressPercentText implements Function2 {
    /**
     * Read as a fraction where 1.0 means 100 percent; it is not clamped, so 1.2 would show "120%".
     */
    public final float progress;

    public ProgressPercentText(float f) {
        this.progress = f;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(170691469, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ModernCompressionProgress.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:2635)");
            }
            // roundToInt rounds to nearest with ties going up: 0.456 gives 45.6 and then "46%",
            // and 0.125 gives 12.5 and then "13%". A NaN progress makes roundToInt throw
            // IllegalArgumentException.
            String str = kotlin.math.MathKt.roundToInt(this.progress * 100) + "%";
            Modifier modifier = Modifier.Companion;
            // The text colour is fixed white rather than read from the theme, and titleMedium is
            // fetched from the current typography on each composition that is not skipped.
            ComposeCalls.Text__4IGK_g(str, ModifierCalls.padding_VpY3zN4(modifier, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getBlack(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleMedium(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
