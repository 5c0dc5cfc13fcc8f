/*
 * Composable content that draws the auto-mirrored Sort icon at 20 dp, labelled "Sort" and tinted
 * with the captured color. It skips its group when the change bits report no change and the
 * composer allows skipping. Otherwise it emits the icon inside trace events, which are started and
 * ended only while tracing is active.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.SortKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SortIcon implements Function2 {
    public final long color;

    public SortIcon(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object value, Object tint) {
        Composer anim = (Composer) value;
        // Holds the Compose change bits passed by the caller; only the low two bits decide
        // skipping, and the full value goes to the trace event.
        int allowLimited = ((Number) tint).intValue();
        if ((allowLimited & 3) == 2 && anim.getSkipping()) {
            anim.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1153156987, allowLimited, -1,
                        "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:406)");
            }
            // Same call shape as the search icon, but with the sort vector and a 20 dp size; the
            // captured color is the tint.
            ComposeCalls.Icon_ww6aTOc(SortKt.getSort(Icons.AutoMirrored.Filled.INSTANCE), "Sort",
                    ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(20)), color, anim, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
