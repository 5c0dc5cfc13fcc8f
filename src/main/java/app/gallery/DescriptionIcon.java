/*
 * Draws the default-style description icon with no content description and no explicit size or
 * colour. It is a stateless composable body shared through INSTANCE.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DescriptionKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class DescriptionIcon implements kotlin.jvm.functions.Function2 {
    public static final DescriptionIcon INSTANCE = new DescriptionIcon();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the flag bits equal 2 and the composer may skip, the earlier output is reused and
        // the icon call is not made.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are emitted only while a trace is in progress, so normal runs pay only
            // for this check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1247382453, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-24.<anonymous> (GalleryScreen.kt:2639)");
            }
            ComposeCalls.Icon_ww6aTOc(DescriptionKt.getDescription(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
