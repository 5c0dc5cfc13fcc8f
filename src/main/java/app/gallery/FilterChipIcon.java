/*
 * Composable content lambda that draws the captured vector icon at a fixed 16 dp size with no
 * content description.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class FilterChipIcon implements kotlin.jvm.functions.Function2 {
    public final ImageVector $icon;

    public FilterChipIcon(ImageVector imageVector) {
        this.$icon = imageVector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // Skips recomposition only when the low two bits of $changed are 2 and the composer allows
        // skipping. Otherwise it redraws the icon.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            // Tracing is recorded only while a trace is in progress. The start and end calls sit
            // under matching checks.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1858036196, $changed, -1, "com.example.mediaoptimizer.presentation.gallery.FilterChipsSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2233)");
            }
            // The icon comes from the constructor argument, so each chip gets its own lambda
            // instance.
            ComposeCalls.Icon_ww6aTOc(this.$icon, null, ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(16.0f)), 0L, $composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
