/*
 * Draws the small semi-bold "Text match" label, padded 6 dp horizontally and 1 dp vertically, in a
 * color fixed when the instance is built.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MatchTextLabel implements Function2 {
    /**
     * Packed color, passed to Text as its color argument.
     */
    public final long $matchColor;

    public MatchTextLabel(long j) {
        this.$matchColor = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1799800928, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.DocumentListItem.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2597)");
            }
            // Read on every run of the body, so a theme change takes effect at the next
            // recomposition.
            TextStyle labelSmall = MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall();
            long j = this.$matchColor;
            FontWeight semiBold = FontWeight.Companion.getSemiBold();
            // Default mask 65496 is 65535 minus 39, and 39 = 1 + 2 + 4 + 32, so text, modifier,
            // color and fontWeight are given. All other bits up to 15 are set, so those arguments
            // take defaults. Bit 16, for style, is clear, so labelSmall applies.
            ComposeCalls.Text__4IGK_g("Text match", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(6), DpCalls.constructor_impl(1)), j, 0L, null, semiBold, null, 0L, null, null, 0L, 0, false, 0, 0, null, labelSmall, composer, 196662, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
