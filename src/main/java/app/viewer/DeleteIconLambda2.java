/*
 * Draws the filled Delete icon from the default Material icon set as a composable body that takes
 * no captured state, so the single shared INSTANCE can stand in wherever this content is needed.
 */
package app.viewer;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DeleteKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/* compiled from: ImageViewerScreen.kt */
public final class DeleteIconLambda2 implements Function2 {
    public static final DeleteIconLambda2 INSTANCE = new DeleteIconLambda2();

    public DeleteIconLambda2() {
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The body runs unless the low two bits of the changed flags equal 2 and the composer
        // reports it is skipping; in that case skipToGroupEnd keeps the earlier output.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1622949625, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ImageViewerScreenKt.lambda-5.<anonymous> (ImageViewerScreen.kt:209)");
            }
            // Both the content description and the modifier are null, so this icon carries no
            // accessibility label.
            ComposeCalls.Icon_ww6aTOc(DeleteKt.getDelete(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
