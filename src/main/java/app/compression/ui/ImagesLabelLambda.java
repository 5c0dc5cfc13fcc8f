/*
 * Renders a fixed label string in medium font weight, leaving every other Text parameter at null
 * or zero. CompressionSheetLambdas.imagesLabelContent wraps its INSTANCE.
 */
package app.compression.ui;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImagesLabelLambda implements Function2 {
    public static final ImagesLabelLambda INSTANCE = new ImagesLabelLambda();

    public ImagesLabelLambda() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-914275504, i, -1, "com.example.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-9.<anonymous> (CompressionSheet.kt:1015)");
            }
            // Only the text and the font weight get real values here, so colour, size and the rest
            // depend on how the ComposeCalls wrapper treats null and zero.
            ComposeCalls.Text__4IGK_g("📷 Images", null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        // Reached only when the skip test holds, leaving the previously emitted text in place.
        composer.skipToGroupEnd();
    }
}
