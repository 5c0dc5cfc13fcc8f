/*
 * Stateless singleton composable that draws the auto-mirrored open-in-new icon for the
 * presentation viewer, without a content description. It skips its group when the flags and
 * composer allow, and otherwise emits the icon between optional trace events.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class PptOpenInNewIconLambda implements kotlin.jvm.functions.Function2 {
    public static final PptOpenInNewIconLambda INSTANCE = new PptOpenInNewIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(309786453, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-11.<anonymous> (PptViewerScreen.kt:337)");
            }
            // A null description leaves the icon unlabelled for accessibility, and the
            // auto-mirrored form flips in right-to-left layouts.
            ComposeCalls.Icon_ww6aTOc(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
