/*
 * Draws the bold title "Save PDF" in the title-large style of the current MaterialTheme. It is a
 * stateless composable body shared through INSTANCE.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

public final class SavePdfLabel implements kotlin.jvm.functions.Function2 {
    public static final SavePdfLabel INSTANCE = new SavePdfLabel();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the flag bits equal 2 and the composer permits skipping, the body is skipped and
        // the previous text kept.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2012792389, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-18.<anonymous> (GalleryScreen.kt:2023)");
            }
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            // The typography is read through the composer on every run, so the style follows theme
            // changes; the explicit bold weight is passed alongside that style.
            ComposeCalls.Text__4IGK_g("Save PDF", null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, materialTheme.getTypography(composer, MaterialTheme.$stable).getTitleLarge(), composer, 196614, 0, 65502);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
