/*
 * Draws the bold text "Encrypted folder" as a stateless composable body shared through INSTANCE.
 * Every argument other than the text and the weight is passed to ComposeCalls.Text__4IGK_g as zero
 * or null.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

public final class EncryptedFolderLabel implements kotlin.jvm.functions.Function2 {
    public static final EncryptedFolderLabel INSTANCE = new EncryptedFolderLabel();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low flag bits equal 2 and skipping is allowed, the previous text is kept and no
        // text call is made.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1180658783, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-20.<anonymous> (GalleryScreen.kt:2135)");
            }
            ComposeCalls.Text__4IGK_g("Encrypted folder", null, 0L, 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
