/*
 * Composable content lambda that draws the captured text in the theme's labelSmall style. The font
 * weight follows the captured selection flag.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

public final class FilterChipLabel implements kotlin.jvm.functions.Function2 {
    public final boolean $isSelected;
    public final String $text;

    /**
     * Both values are fixed when the lambda is built, so a change in selection needs a new
     * instance for the weight to change.
     */
    public FilterChipLabel(String str, boolean z) {
        this.$text = str;
        this.$isSelected = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // The same skip rule as the icon lambdas applies: the text is redrawn unless $changed's
        // low bits equal 2 and the composer is skipping.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1818961183, $changed, -1, "com.example.mediaoptimizer.presentation.gallery.FilterChipsSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2226)");
            }
            // The weight is bold when selected and normal otherwise, for example bold for the
            // active chip. The typography is read from MaterialTheme through the current composer.
            ComposeCalls.Text__4IGK_g($text, null, 0L, 0L, null, this.$isSelected ? FontWeight.Companion.getBold() : FontWeight.Companion.getNormal(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography($composer, MaterialTheme.$stable).getLabelSmall(), $composer, 0, 0, 65502);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
