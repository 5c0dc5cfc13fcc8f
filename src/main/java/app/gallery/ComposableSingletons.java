/*
 * Draws the auto-mirrored open-in-new icon with no content description, modifier or explicit
 * colour. It is a stateless composable body shared through the single INSTANCE.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.OpenInNewKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

public final class ComposableSingletons implements kotlin.jvm.functions.Function2 {
    public static final ComposableSingletons INSTANCE = new ComposableSingletons();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body is skipped and the earlier output kept when the flag bits equal 2 and the
        // composer may skip. Otherwise the icon is drawn between optional trace markers.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1002634014, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-26.<anonymous> (GalleryScreen.kt:2649)");
            }
            ComposeCalls.Icon_ww6aTOc(OpenInNewKt.getOpenInNew(Icons.AutoMirrored.Filled.INSTANCE), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
