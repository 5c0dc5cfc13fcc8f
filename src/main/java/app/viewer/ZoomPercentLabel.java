/*
 * Composable content that shows a live zoom percentage in white labelMedium text with 12 and 6 dp
 * padding. It reads the value from a MutableFloatState on each draw, so the label follows the
 * shared zoom state rather than a captured number.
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
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

public final class ZoomPercentLabel implements kotlin.jvm.functions.Function2 {
    /**
     * Zoom as a scale factor, multiplied by 100 for display, so 1.0 shows as "100%".
     */
    public final MutableFloatState $zoom;

    public ZoomPercentLabel(MutableFloatState zoom) {
        this.$zoom = zoom;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // Skips when the low two bits of changed equal 2 and the composer allows it.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-906184233, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ImagePageInPlayer.<anonymous>.<anonymous>.<anonymous> (VideoPlayerScreen.kt:1042)");
            }
            // Reading getFloatValue during composition subscribes this scope, so a change to the
            // state recomposes the label.
            MutableFloatState mutableFloatState = this.$zoom;
            // The int cast truncates toward zero after scaling. For example, 1.5 prints "150%",
            // 0.999 gives 99.9 and prints "99%", and 0.333 prints "33%".
            ComposeCalls.Text__4IGK_g((int) (mutableFloatState.getFloatValue() * 100) + "%", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(12), DpCalls.constructor_impl(6)), ColorCalls.getWhite_0d7_KjU(), 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelMedium(), composer, 432, 0, 65528);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
