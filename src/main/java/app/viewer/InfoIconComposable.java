/*
 * Draws the default info icon with no content description as a single shared composable body. It
 * emits the icon or, when Compose reports no change, skips its group.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoIconComposable implements Function2 {
    /**
     * ViewerComposableSingletons wraps this instance as infoIconLambda under key -1514656848, the
     * same number passed below as the trace key.
     */
    public static final InfoIconComposable instance = new InfoIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Skips the group when the low two mask bits equal 2 and the composer is skipping.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1514656848, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ImageViewerScreenKt.lambda-7.<anonymous> (ImageViewerScreen.kt:219)");
            }
            // The null description makes the icon decorative to accessibility services.
            ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), (String) null, (Modifier) null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
