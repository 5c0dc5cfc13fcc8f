/*
 * Composable lambda that draws a bold label in the theme's labelLarge style, using the bitrate and
 * colour captured at construction. Values of 1000 and above are shown in Mbps with one decimal,
 * and smaller ones in kbps.
 */
package app.compression.ui;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.Arrays;

public final class BitrateLabel implements Function2 {
    public final int bitrate;
    public final long color;

    public BitrateLabel(int i, long j) {
        this.bitrate = i;
        this.color = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The low two bits of the changed mask equal to 2 mean no input changed; if the composer
        // also allows skipping, the group is skipped and the previous output kept.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are guarded by the same check, so an event is only opened and
            // closed while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2100808829, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.TargetBitrateSlider.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CompressionSheet.kt:3208)");
            }
            int i = this.bitrate;
            // For example 2500 becomes "2.5 Mbps" through 2500 / 1000.0f, while 800 stays "800
            // kbps". String.format uses the default locale, so the decimal separator may be a
            // comma.
            ComposeCalls.Text__4IGK_g(i >= 1000 ? String.format("%.1f Mbps", Arrays.copyOf(new Object[]{Float.valueOf(i / 1000.0f)}, 1)) : i + " kbps", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)), this.color, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelLarge(), composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
