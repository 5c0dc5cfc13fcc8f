/*
 * Stateless composable body for the image editor's title, drawing the text "Edit Image" in bold
 * white. It captures nothing, so one shared instance is reused.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EditImageTitleComposable implements Function2 {
    public static final EditImageTitleComposable INSTANCE = new EditImageTitleComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // With changed bits equal to 2 and a composer able to skip, the text is not recomposed and
        // the earlier output remains.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1509338519, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$ImageEditorScreenKt.lambda-1.<anonymous> (ImageEditorScreen.kt:185)");
            }
            FontWeight.Companion companion = FontWeight.Companion;
            // Only the text, color and bold weight are set here, and the nulls and zeros leave the
            // other text settings to the called function.
            ComposeCalls.Text__4IGK_g("Edit Image", null, ColorCalls.getWhite_0d7_KjU(), 0L, null, companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196998, 0, 131034);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
