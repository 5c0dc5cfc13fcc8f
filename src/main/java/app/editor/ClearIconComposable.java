/*
 * Stateless composable body that draws the rounded delete-sweep icon in white with the label
 * "Clear doodles". It captures nothing, so one instance is shared.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.DeleteSweepKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearIconComposable implements Function2 {
    public static final ClearIconComposable INSTANCE = new ClearIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The group is skipped when the composer can skip and the changed bits equal 2, so the
        // existing icon stays as drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // The icon call is wrapped in trace events only while a trace is running.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1167559219, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$ImageEditorScreenKt.lambda-4.<anonymous> (ImageEditorScreen.kt:207)");
            }
            ComposeCalls.Icon_ww6aTOc(DeleteSweepKt.getDeleteSweep(Icons.Rounded.INSTANCE), "Clear doodles", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
