/*
 * Stateless composable lambda that draws the auto-mirrored Open In New icon, which flips in
 * right-to-left layouts. It passes null and default values for the description, modifier and color
 * arguments.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class OpenInNewIconLambda2 implements kotlin.jvm.functions.Function2 {
    public static final OpenInNewIconLambda2 INSTANCE = new OpenInNewIconLambda2();

    public OpenInNewIconLambda2() {
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int i) {
        // If the low two bits equal 2, the parameters are unchanged. When the composer also allows
        // skipping, the group is skipped without drawing.
        if ((i & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The trace start here runs only while tracing is active and must be matched by the
            // end call after the icon.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1192036726, i, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-11.<anonymous> (ExcelViewerScreen.kt:481)");
            }
            ComposeCalls.Icon_ww6aTOc(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), null, null, 0L, $composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
