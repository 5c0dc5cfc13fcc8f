/*
 * Draws a fixed close icon described as "Cancel edit", shared as one stateless Function2 instance
 * that the composer calls with (composer, changed).
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.unit.Dp;

public final class CancelEditIcon implements kotlin.jvm.functions.Function2 {
    public static final CancelEditIcon instance = new CancelEditIcon();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of changed are 2 and the composer allows skipping, the body is
        // skipped and the previous output stays in place.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-526863277, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$ExcelViewerScreenKt.lambda-28.<anonymous> (ExcelViewerScreen.kt:1127)");
            }
            // Unlike the apply icon, the size is 18 and the tint is a literal colour built with
            // ColorKt.Color rather than a shared constant, so changing it here affects only this
            // icon.
            ComposeCalls.Icon_ww6aTOc(CloseKt.getClose(Icons.INSTANCE.getDefault()), "Cancel edit", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), ColorKt.Color(4292030255L), composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
