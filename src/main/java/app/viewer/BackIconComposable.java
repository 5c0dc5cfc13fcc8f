/*
 * Draws the auto-mirrored back-arrow icon with the label "Back" as a stateless composable body
 * held in one shared instance. Each call either emits the icon between optional trace markers or
 * skips its group when Compose reports that nothing changed.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class BackIconComposable implements Function2 {
    /**
     * The class has no fields, so this single instance can serve every caller.
     */
    public static final BackIconComposable instance = new BackIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Compose skip check: if the low two bits of the changed mask equal 2 and the composer is
        // skipping, the earlier output is kept through skipToGroupEnd.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1942248588, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$PdfViewerScreenKt.lambda-1.<anonymous> (PdfViewerScreen.kt:222)");
            }
            // The auto-mirrored arrow flips in right-to-left layouts, and "Back" is the content
            // description that accessibility services announce.
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE), "Back", (Modifier) null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
