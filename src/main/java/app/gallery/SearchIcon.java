/*
 * Composable content that draws the default Search icon at 22 dp, labelled "Search" for
 * accessibility and tinted with the captured color. When the change bits report no change and the
 * composer can skip, it skips the group. Otherwise it emits the icon between trace start and end
 * events, which run only while tracing is active.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchIcon implements Function2 {
    /**
     * Packed Compose color value passed straight to the icon as its tint; it is not read anywhere
     * else.
     */
    public final long color;

    public SearchIcon(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object value, Object tint) {
        Composer anim = (Composer) value;
        int alpha = ((Number) tint).intValue();
        if ((alpha & 3) == 2 && anim.getSkipping()) {
            anim.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1913937409, alpha, -1,
                        "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:396)");
            }
            // The size modifier is built again on each pass that is not skipped; the trailing
            // integers are the Compose changed and default masks for the icon call.
            ComposeCalls.Icon_ww6aTOc(SearchKt.getSearch(Icons.INSTANCE.getDefault()), "Search",
                    ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(22)), color, anim, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
