/*
 * Shared composable lambda that draws the default Material check icon, tinted with the primary
 * colour of the current MaterialTheme colour scheme. It keeps no state, skips when nothing
 * changed, and wraps the drawing in trace events only while tracing runs.
 */
package app.compression.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class CheckIconLambda implements Function2 {
    /**
     * One instance serves every caller, since invoke reads nothing but its arguments and the
     * theme.
     */
    public static final CheckIconLambda INSTANCE = new CheckIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1220510640, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-11.<anonymous> (CompressionSheet.kt:1357)");
            }
            // The tint is looked up on each composition that is not skipped, so the icon follows
            // the colour scheme in effect.
            ComposeCalls.Icon_ww6aTOc(CheckKt.getCheck(Icons.INSTANCE.getDefault()), null, null, ColorCalls.getPrimary_0d7_KjU(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
