/*
 * Composable content lambda that draws the captured vector icon at a fixed 15 dp size with a null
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

public final class DocumentFilterIcon implements kotlin.jvm.functions.Function2 {
    public final ImageVector $icon;

    public DocumentFilterIcon(ImageVector imageVector) {
        this.$icon = imageVector;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // The body runs unless the low two bits of $changed equal 2 and the composer reports that
        // it is skipping. In that case skipToGroupEnd keeps the earlier output.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            // traceEventStart and traceEventEnd are both guarded by the same check, which keeps
            // each start paired with an end.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1950567417, $changed, -1, "com.example.mediaoptimizer.presentation.gallery.DocumentSubFilterSection.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2307)");
            }
            // Only the size modifier differs from the other chip icon lambda. The icon is the one
            // captured at construction.
            ComposeCalls.Icon_ww6aTOc(this.$icon, null, ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(15.0f)), 0L, $composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
