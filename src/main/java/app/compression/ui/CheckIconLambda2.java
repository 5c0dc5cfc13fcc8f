/*
 * Draws a check icon tinted with the theme's primary colour as a stateless composable lambda. Its
 * single INSTANCE is wrapped by CompressionSheetLambdas.checkIconContent under the same key that
 * is passed to traceEventStart here. The untyped invoke unboxes the Composer and the flag int and
 * forwards them to the typed overload.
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
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CheckIconLambda2 implements Function2 {
    public static final CheckIconLambda2 INSTANCE = new CheckIconLambda2();

    public CheckIconLambda2() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skip when the inputs are unchanged and the composer allows skipping
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1558317798, i, -1, "com.example.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-7.<anonymous> (CompressionSheet.kt:761)");
            }
            ComposeCalls.Icon_ww6aTOc(CheckKt.getCheck(Icons.INSTANCE.getDefault()), (String) null, (Modifier) null, ColorCalls.getPrimary_0d7_KjU(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)), composer, 48, 4);
            // The trace end is emitted only while tracing is active, pairing it with the start
            // call above.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
