/*
 * Stateless composable lambda that draws the filled Slideshow icon in white, with "Presentation
 * Mode" as its description text, through ComposeCalls.Icon_ww6aTOc.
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

public final class SlideshowIconLambda implements kotlin.jvm.functions.Function2 {
    public static final SlideshowIconLambda INSTANCE = new SlideshowIconLambda();

    public SlideshowIconLambda() {
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int i) {
        // When the low two bits of the flags are 2 and the composer is skipping, nothing about the
        // icon needs redrawing, so the group is skipped.
        if ((i & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            // The trace start and end calls run only while a trace is active and always come as a
            // pair.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-442691590, i, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$PptViewerScreenKt.lambda-2.<anonymous> (PptViewerScreen.kt:244)");
            }
            // The string goes in the description argument and white in the color argument. 3120
            // and 4 are forwarded as flag words.
            ComposeCalls.Icon_ww6aTOc(SlideshowKt.getSlideshow(Icons.INSTANCE.getDefault()), "Presentation Mode", null, ColorCalls.getWhite_0d7_KjU(), $composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
