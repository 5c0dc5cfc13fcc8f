/*
 * Stateless composable content that draws the filled vertical-dots icon with the description "More
 * options", shared through one static instance.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class MoreOptionsIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds no captured values, so one instance is reused by every caller and keeps the same
     * identity across recompositions.
     */
    public static final MoreOptionsIconLambda INSTANCE = new MoreOptionsIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // Skips the draw when the low two bits of changed equal 2 and the composer allows
        // skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1272446037, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$PdfViewerScreenKt.lambda-4.<anonymous> (PdfViewerScreen.kt:246)");
            }
            // No modifier is passed, and 0L goes in the tint position next to the description.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
