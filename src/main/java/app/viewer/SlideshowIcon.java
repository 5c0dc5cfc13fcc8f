/*
 * Draws the Material slideshow icon with no content description, so accessibility treats it as
 * decorative. It captures nothing, so one shared instance serves every caller.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SlideshowKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class SlideshowIcon implements kotlin.jvm.functions.Function2 {
    /**
     * Shared instance; there is no per-call state.
     */
    public static final SlideshowIcon INSTANCE = new SlideshowIcon();

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // A changed mask whose low bits are 2, on a skipping composer, keeps the icon drawn last
        // time.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are sent only while recording, and each start is paired with the end
            // below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(239032021, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-5.<anonymous> (PptViewerScreen.kt:295)");
            }
            ComposeCalls.Icon_ww6aTOc(SlideshowKt.getSlideshow(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
