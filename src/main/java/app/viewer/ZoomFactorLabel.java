/*
 * Composable content that shows a zoom factor such as "1.5x" in bold white labelLarge text, with
 * 14 and 8 dp padding. It skips itself when Compose allows.
 */
package app.viewer;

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

public final class ZoomFactorLabel implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed value captured when the label is built. Nothing here reads state, so a new factor
     * needs a new instance.
     */
    public final float $zoom;

    public ZoomFactorLabel(float zoom) {
        this.$zoom = zoom;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // When the low two bits of changed equal 2 and the composer is skipping, the label is not
        // redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1733207112, changed, -1, "com.example.mediaoptimizer.presentation.viewer.VideoControls.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (VideoPlayerScreen.kt:896)");
            }
            // Java float concatenation always prints a fractional part, so 2f shows as "2.0x" and
            // 1.5f as "1.5x". The typography is read from MaterialTheme through the composer on
            // each draw.
            ComposeCalls.Text__4IGK_g(this.$zoom + "x", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(14), DpCalls.constructor_impl(8)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelLarge(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
