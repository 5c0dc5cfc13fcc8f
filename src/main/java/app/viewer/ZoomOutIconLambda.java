/*
 * Stateless composable content that draws the filled zoom-out icon with the description "Zoom
 * out". It is reused through one static instance and skipped when Compose allows.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ZoomOutKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ZoomOutIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Holds no captured values, so the single instance is shared by every caller.
     */
    public static final ZoomOutIconLambda INSTANCE = new ZoomOutIconLambda();

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // When the low two bits of changed equal 2 and the composer is skipping, the earlier
        // output is kept. For example, changed = 6 may skip, and changed = 3 always draws.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-576157152, changed, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$PdfViewerScreenKt.lambda-2.<anonymous> (PdfViewerScreen.kt:234)");
            }
            // No modifier is passed, and 0L goes in the tint position next to the description.
            ComposeCalls.Icon_ww6aTOc(ZoomOutKt.getZoomOut(Icons.INSTANCE.getDefault()), "Zoom out", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
