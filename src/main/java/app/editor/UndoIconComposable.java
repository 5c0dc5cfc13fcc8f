/*
 * Stateless composable body drawing the rounded undo icon in white with the label "Undo". It holds
 * no state, so the single shared instance serves every use.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.rounded.UndoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class UndoIconComposable implements Function2 {
    public static final UndoIconComposable INSTANCE = new UndoIconComposable();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low changed bits equal 2 the inputs are unchanged, and a skipping composer then
        // keeps the earlier icon without redrawing.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Tracing brackets the icon call only while a trace is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1307545718, changed, -1, "com.example.mediaoptimizer.presentation.editor.ComposableSingletons$ImageEditorScreenKt.lambda-3.<anonymous> (ImageEditorScreen.kt:204)");
            }
            ComposeCalls.Icon_ww6aTOc(UndoKt.getUndo(Icons.Rounded.INSTANCE), "Undo", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
