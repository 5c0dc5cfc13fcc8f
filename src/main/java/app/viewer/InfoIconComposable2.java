/*
 * Draws the default info icon as a fixed, stateless piece of UI, shared through the single
 * INSTANCE.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class InfoIconComposable2 implements Function2 {
    /**
     * A single shared instance suffices because invoke reads no fields.
     */
    public static final InfoIconComposable2 INSTANCE = new InfoIconComposable2();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips recomposition when nothing changed and the composer permits skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing is recorded only while a trace is in progress, and start and end are paired.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1402950730, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$DocumentEditorScreenKt.lambda-11.<anonymous> (DocumentEditorScreen.kt:648)");
            }
            // The content description is null, so accessibility services treat the icon as
            // decorative. No tint is chosen here.
            ComposeCalls.Icon_ww6aTOc(InfoKt.getInfo(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
