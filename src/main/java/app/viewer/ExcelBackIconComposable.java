/*
 * Composable singleton that draws the auto-mirrored back-arrow icon in white, with the content
 * description "Back". It captures no state, so the one shared INSTANCE serves every call site.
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

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ExcelBackIconComposable implements Function2 {
    public static final ExcelBackIconComposable INSTANCE = new ExcelBackIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the change flags equal 2 and the composer allows skipping,
        // nothing is emitted and the group is closed with skipToGroupEnd. Otherwise the icon is
        // drawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and trace end sit under the same isTraceInProgress check, so a started
            // trace section is always closed after the icon call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1856874297, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-1.<anonymous> (ExcelViewerScreen.kt:344)");
            }
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
