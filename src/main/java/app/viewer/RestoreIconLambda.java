/*
 * Stateless singleton composable that draws the default-style restore icon without a content
 * description. It skips its group when the flags and composer allow it, and traces the draw while
 * tracing is active.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RestoreKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class RestoreIconLambda implements kotlin.jvm.functions.Function2 {
    public static final RestoreIconLambda INSTANCE = new RestoreIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-189112727, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$DocumentEditorScreenKt.lambda-7.<anonymous> (DocumentEditorScreen.kt:621)");
            }
            // A null description leaves the icon unlabelled for accessibility services.
            ComposeCalls.Icon_ww6aTOc(RestoreKt.getRestore(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
