/*
 * Draws a 20 dp DeleteSweep icon labelled "Batch Cleanup" as a fixed composable body. It is
 * reached through one static instance, which GalleryComposables wraps under the key it also traces
 * with.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteSweepKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteSweepIconLambda implements Function2 {
    public static final DeleteSweepIconLambda INSTANCE = new DeleteSweepIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Bits 0–1 equal to 2 mean the caller saw no change; while the composer is skipping, the
        // previous output is kept.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1457801293, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-5.<anonymous> (GalleryScreen.kt:1370)");
            }
            // Default mask 8 sets only bit 3, so the 0L tint gives way to the default tint while
            // the 20 dp size modifier is kept.
            ComposeCalls.Icon_ww6aTOc(DeleteSweepKt.getDeleteSweep(Icons.INSTANCE.getDefault()), "Batch Cleanup", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(20)), 0L, composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
