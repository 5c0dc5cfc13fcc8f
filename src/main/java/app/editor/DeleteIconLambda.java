/*
 * Draws a red filled delete (trash) icon. The single shared INSTANCE carries no state.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DeleteIconLambda implements Function2 {

    public static final DeleteIconLambda INSTANCE = new DeleteIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // If the caller reports no changed inputs and the composer can skip, the group is skipped
        // rather than redrawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1755978364, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$VideoEditorScreenKt.lambda-7.<anonymous> (VideoEditorScreen.kt:1345)");
            }
            // The content description is null, so accessibility services treat the icon as
            // decorative. Any label must come from the surrounding button.
            ComposeCalls.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), null, null, ColorCalls.getRed_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
