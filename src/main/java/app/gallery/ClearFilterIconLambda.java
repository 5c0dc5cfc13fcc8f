/*
 * Draws an 18 dp Close icon labelled "Clear Filter" in a tint chosen by whoever builds the
 * instance. Each instance carries one tint, so a different color needs a new object.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearFilterIconLambda implements Function2 {
    /**
     * Packed color value, passed straight to the icon as its tint.
     */
    public final long $tint;

    public ClearFilterIconLambda(long j) {
        this.$tint = j;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skipping happens only when the change bits report no change and the composer is
        // skipping; otherwise the icon is emitted again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(484998937, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:706)");
            }
            // Default mask 0 marks no argument as defaulted, so both the 18 dp size modifier and
            // the captured tint are used.
            ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Clear Filter", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), this.$tint, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
