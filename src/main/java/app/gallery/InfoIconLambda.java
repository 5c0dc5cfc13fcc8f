/*
 * Draws the filled Info icon, with no content description, as a fixed composable body. One static
 * instance is shared, and GalleryComposables wraps it under the same key it traces with.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoIconLambda implements Function2 {
    public static final InfoIconLambda INSTANCE = new InfoIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips re-emitting when the change bits equal 2 and the composer can skip.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1905849853, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-28.<anonymous> (GalleryScreen.kt:2659)");
            }
            // The null description leaves the icon without spoken text; mask 12 sends the modifier
            // and the tint to their defaults.
            ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
