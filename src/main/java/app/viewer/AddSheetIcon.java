/*
 * Draws a fixed 20 dp "Add sheet" plus icon in brandGreen when Compose invokes it as a
 * two-argument composable body. It captures nothing, so one shared instance serves every call
 * site.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.AddKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

public final class AddSheetIcon implements kotlin.jvm.functions.Function2 {
    /**
     * Shared instance; the body reads no per-instance state, so every call draws the same icon.
     */
    public static final AddSheetIcon INSTANCE = new AddSheetIcon();

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // When the low two bits of the changed mask equal 2, no input changed. If the composer is
        // also skipping, the group is left as it was and nothing is redrawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace events are sent only while a trace is recording, and each start is paired with
            // the end call below.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(691961950, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-30.<anonymous> (ExcelViewerScreen.kt:2238)");
            }
            // Accessibility services read "Add sheet". The size comes from the modifier, not from
            // the icon itself.
            ComposeCalls.Icon_ww6aTOc(AddKt.getAdd(Icons.INSTANCE.getDefault()), "Add sheet", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl((float) 20)), ExcelViewerScreenKt.brandGreen, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
