/*
 * Stateless composable body that draws the default close icon tinted white with the label
 * "Cancel". It holds no state, so one shared instance serves every use.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CancelIconComposable implements Function2 {
    public static final CancelIconComposable INSTANCE = new CancelIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the changed bits equal 2 and the composer allows skipping, nothing is redrawn and
        // this group keeps its earlier output.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are recorded only while a trace is running, bracketing the icon call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(301066742, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$ImageEditorScreenKt.lambda-2.<anonymous> (ImageEditorScreen.kt:193)");
            }
            ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Cancel", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
