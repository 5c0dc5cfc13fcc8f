/*
 * Draws the default Material back-arrow icon as a fixed composable block, passing the string
 * "Back" and the value of ColorCalls.getWhite_0d7_KjU() along with the image. It skips when the
 * flags allow and brackets the draw with trace calls, the same way the print icons do.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class ImageBackIcon implements kotlin.jvm.functions.Function2 {
    public static final ImageBackIcon INSTANCE = new ImageBackIcon();

    public ImageBackIcon() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The icon is skipped only when both conditions hold: the low two flag bits equal 2 and
        // the composer allows skipping. In every other case the icon is emitted on that pass.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The traceEventStart call here and the traceEventEnd call below are each guarded by
            // their own isTraceInProgress check, so tracing adds no work when it is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1057644443, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ImageViewerScreenKt.lambda-1.<anonymous> (ImageViewerScreen.kt:167)");
            }
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "Back", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
