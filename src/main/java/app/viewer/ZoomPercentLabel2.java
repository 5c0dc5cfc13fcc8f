/*
 * Shows a zoom factor as a whole-number percent label, such as "123%" for 1.234. The text is
 * semi-bold labelSmall, coloured with the captured palette's primary text colour, with padding of
 * 8 dp and 5 dp.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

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

public final class ZoomPercentLabel2 implements kotlin.jvm.functions.Function2 {
    /**
     * Factor where 1.0 stands for 100 percent.
     */
    public final float zoom;

    public final PptChromePalette palette;

    public ZoomPercentLabel2(float zoom, PptChromePalette palette) {
        this.zoom = zoom;
        this.palette = palette;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // A changed mask whose low bits are 2, on a skipping composer, keeps the label drawn last
        // time.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1959974012, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PptRibbonToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:861)");
            }
            // roundToInt rounds to the nearest integer, so 0.5 gives "50%" and 1.234 gives "123%";
            // a NaN zoom makes it throw IllegalArgumentException. Typography is read from the
            // current MaterialTheme on each draw.
            ComposeCalls.Text__4IGK_g(kotlin.math.MathKt.roundToInt(this.zoom * (float) 100.0f) + "%", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl((float) 8), DpCalls.constructor_impl((float) 5)), PptChromePaletteCalls.getTextPrimary_0d7_KjU(this.palette), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
