/*
 * Draws the filled Add icon, with the accessibility text "Create new document", as a fixed
 * composable body. One static instance is shared, and GalleryComposables wraps it under the same
 * key it traces with.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class AddIconLambda implements Function2 {
    public static final AddIconLambda INSTANCE = new AddIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skip the group when the low two change bits equal 2, meaning nothing changed, and the
        // composer allows skipping.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1208708111, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-4.<anonymous> (GalleryScreen.kt:650)");
            }
            // Default mask 12 sets bits 2 and 3, so the library defaults replace the null modifier
            // and the 0L tint.
            ComposeCalls.Icon_ww6aTOc(AddKt.getAdd(Icons.INSTANCE.getDefault()), "Create new document", null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
