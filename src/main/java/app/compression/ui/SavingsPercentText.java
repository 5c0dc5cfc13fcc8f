/*
 * Composable lambda that shows a savings percentage, read from a State, as whole-number text in
 * white, black-weight titleMedium style. Because the value is read during invoke, a change to the
 * state recomposes this label with the new number.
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
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SavingsPercentText implements Function2 {
    /**
     * Must hold a Number, since invoke casts its value to Number; another type throws
     * ClassCastException, and a null value fails on intValue.
     */
    public final State savingsPercent;

    public SavingsPercentText(State state) {
        this.savingsPercent = state;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2045324962, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.RealtimeSavingsCard.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:3025)");
            }
            // intValue drops any fraction instead of rounding, so 37.9 shows as "37%" and -2.5 as
            // "-2%", unlike the progress label, which rounds.
            String str = ((Number) this.savingsPercent.getValue()).intValue() + "%";
            Modifier modifier = Modifier.Companion;
            // Padding and typography match the progress label, so the two percentages render
            // alike.
            ComposeCalls.Text__4IGK_g(str, ModifierCalls.padding_VpY3zN4(modifier, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getBlack(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getTitleMedium(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
