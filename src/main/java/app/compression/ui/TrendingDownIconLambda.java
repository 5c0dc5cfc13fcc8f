/*
 * Shared composable lambda that draws the default Material trending-down icon in white, at a fixed
 * size inside fixed padding. It captures nothing, so one static instance is reused, and it follows
 * the same skip and tracing steps as the other icon lambdas.
 */
package app.compression.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.TrendingDownKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class TrendingDownIconLambda implements Function2 {
    /**
     * A single instance suffices because invoke reads only its composer and changed mask.
     */
    public static final TrendingDownIconLambda INSTANCE = new TrendingDownIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // The previous icon is kept when the low two bits of the changed mask equal 2 and the
        // composer permits skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-332636824, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-17.<anonymous> (CompressionSheet.kt:2524)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // Padding of 12 then a size of 32, each larger than the save icon's 10 and 28. The
            // tint is fixed white and not taken from the theme.
            ComposeCalls.Icon_ww6aTOc(TrendingDownKt.getTrendingDown(Icons.INSTANCE.getDefault()), null, ModifierCalls.size_3ABfNKs(ModifierCalls.padding_3ABfNKs(companion, DpCalls.constructor_impl(12)), DpCalls.constructor_impl(32)), ColorCalls.getWhite_0d7_KjU(), composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
