/*
 * Renders the text of a sub-filter label in the small label style. The text is bold when the
 * instance was built active and medium weight otherwise.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SubFilterLabel implements Function2 {
    public final String $text;
    /**
     * Fixed at construction; showing the other weight needs a new instance.
     */
    public final boolean $active;

    public SubFilterLabel(String str, boolean z) {
        this.$text = str;
        this.$active = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1069476324, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.DocumentSubFilterSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2300)");
            }
            // Default mask 65502 is 65535 minus 33, and 33 = 1 + 32, so only text and fontWeight
            // are given. Bit 16, for style, is clear, so labelSmall applies, while color and
            // modifier fall back to their defaults.
            ComposeCalls.Text__4IGK_g(this.$text, null, 0L, 0L, null, this.$active ? FontWeight.Companion.getBold() : FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 0, 0, 65502);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
