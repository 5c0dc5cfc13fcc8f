/*
 * Draws a fixed check icon described as "Apply edit" in the brand green, exposed as one shared
 * Function2 instance that the composer calls with (composer, changed).
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class ApplyEditIcon implements kotlin.jvm.functions.Function2 {
    /**
     * Holds no state, so one shared instance serves every caller.
     */
    public static final ApplyEditIcon instance = new ApplyEditIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Runs the body unless the low two bits of changed equal 2 and the composer reports that
        // it may skip; in that case skipToGroupEnd keeps the earlier output.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1461934326, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-29.<anonymous> (ExcelViewerScreen.kt:1138)");
            }
            ImageVector check = CheckKt.getCheck(Icons.INSTANCE.getDefault());
            long tint = ExcelViewerScreenKt.brandGreen;
            // The size comes from DpCalls.constructor_impl(20) and the tint is the shared
            // ExcelViewerScreenKt.brandGreen; 3504 and 0 are passed through as the call's flag
            // arguments.
            ComposeCalls.Icon_ww6aTOc(check, "Apply edit", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(20)), tint, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
