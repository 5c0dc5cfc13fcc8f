/*
 * Draws the default horizontal swap icon in white as a shared composable, with the padding call at
 * 10 dp and the size call at 28 dp. CompressionSheetLambdas.swapIconContent wraps its INSTANCE
 * under the trace key used here.
 */
package app.compression.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SwapHorizKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SwapIconLambda implements Function2 {
    public static final SwapIconLambda INSTANCE = new SwapIconLambda();

    public SwapIconLambda() {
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
                ComposerKt.traceEventStart(2021724062, i, -1, "com.example.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-19.<anonymous> (CompressionSheet.kt:2850)");
            }
            // The modifier chain starts from Modifier.Companion and applies padding first and size
            // second. The tint is ColorCalls white instead of a theme colour.
            ComposeCalls.Icon_ww6aTOc(SwapHorizKt.getSwapHoriz(Icons.INSTANCE.getDefault()), (String) null, ModifierCalls.size_3ABfNKs(ModifierCalls.padding_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl((float) 10)), DpCalls.constructor_impl((float) 28)), ColorCalls.getWhite_0d7_KjU(), composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
