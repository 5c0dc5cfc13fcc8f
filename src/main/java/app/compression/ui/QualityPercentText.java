/*
 * Composable lambda that shows a captured quality value followed by a percent sign, in white,
 * black-weight headlineSmall text. It skips when its changed flags report no change and the
 * composer allows it, and traces only while tracing is active.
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

public final class QualityPercentText implements Function2 {
    /**
     * Printed as is with no scaling or clamping, so 75 shows as "75%" and 150 would show as
     * "150%".
     */
    public final int quality;

    public QualityPercentText(int i) {
        this.quality = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1257536057, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ModernQualitySlider.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:2132)");
            }
            // Unlike the progress label, no multiplication or rounding happens here, since the
            // value is already a whole percentage.
            String str = this.quality + "%";
            Modifier modifier = Modifier.Companion;
            // Uses padding values of 20 and 10 and headlineSmall, larger than the 12 and 6 with
            // titleMedium used by the progress and savings percentage labels.
            ComposeCalls.Text__4IGK_g(str, ModifierCalls.padding_VpY3zN4(modifier, DpCalls.constructor_impl(20), DpCalls.constructor_impl(10)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getBlack(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getHeadlineSmall(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
