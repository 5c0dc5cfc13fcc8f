/*
 * Draws a white back-arrow icon labelled "Back" as a composable content block, shared through one
 * INSTANCE because it captures no state. When Compose calls it with a composer and change flags,
 * it either skips its group or emits the icon, with trace events around the work while tracing is
 * active.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class BackIconLambda implements kotlin.jvm.functions.Function2 {
    public static final BackIconLambda INSTANCE = new BackIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer reports it may skip, the
        // group is skipped and nothing is emitted.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-526010778, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-1.<anonymous> (PptViewerScreen.kt:232)");
            }
            // The "Back" description gives accessibility services a label; the tint is fixed white
            // rather than taken from the theme.
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
