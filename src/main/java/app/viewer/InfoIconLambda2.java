/*
 * Emits the default-style info icon with no content description, as a stateless singleton
 * composable block. It skips its group when the flags and composer allow it, and otherwise draws
 * the icon inside trace events while tracing is active.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class InfoIconLambda2 implements kotlin.jvm.functions.Function2 {
    public static final InfoIconLambda2 INSTANCE = new InfoIconLambda2();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1448837132, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-13.<anonymous> (PptViewerScreen.kt:349)");
            }
            // A null description leaves the icon without a label for accessibility services.
            ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
