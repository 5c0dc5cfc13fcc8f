/*
 * Stateless singleton composable that draws the auto-mirrored open-in-new icon with no content
 * description. It skips its group when Compose allows and wraps the draw in trace events while
 * tracing is active.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class OpenInNewIconLambda implements kotlin.jvm.functions.Function2 {
    public static final OpenInNewIconLambda INSTANCE = new OpenInNewIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(506841313, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$DocumentEditorScreenKt.lambda-9.<anonymous> (DocumentEditorScreen.kt:633)");
            }
            // The auto-mirrored variant flips horizontally in right-to-left layouts.
            ComposeCalls.Icon_ww6aTOc(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
