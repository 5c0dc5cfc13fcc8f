/*
 * Draws a white vertical-dots icon described as "More options", as one shared stateless Function2
 * instance that the composer calls with (composer, changed).
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class MoreOptionsIcon implements kotlin.jvm.functions.Function2 {
    public static final MoreOptionsIcon instance = new MoreOptionsIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips only when the low two bits of changed equal 2 and the composer reports skipping;
        // in every other case the icon is drawn again.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1454849488, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-2.<anonymous> (ExcelViewerScreen.kt:402)");
            }
            // No modifier is given (null), unlike the edit icons, which set a size; 3120 and 4 are
            // the call's flag arguments.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "More options", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
