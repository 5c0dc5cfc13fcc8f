/*
 * Draws the white slideshow icon labelled "Presentation Mode". It has no inputs, so it is shared
 * through INSTANCE.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SlideshowKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PresentationIconComposable implements Function2 {
    /**
     * A single instance is enough because invoke reads no instance state.
     */
    public static final PresentationIconComposable INSTANCE = new PresentationIconComposable();

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips recomposition when the changed flags show no change and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are emitted together, and only while tracing.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1532584804, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$DocumentEditorScreenKt.lambda-1.<anonymous> (DocumentEditorScreen.kt:509)");
            }
            // The tint is always white, whatever the surrounding theme is.
            ComposeCalls.Icon_ww6aTOc(SlideshowKt.getSlideshow(Icons.INSTANCE.getDefault()), "Presentation Mode", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
