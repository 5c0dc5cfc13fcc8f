/*
 * Shared composable lambda that draws the default Material save icon in white, at a fixed size
 * with padding. It captures no values, so it is exposed as a single instance and does the same
 * work on every composition in which it is not skipped.
 */
package app.compression.ui;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SaveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SaveIconLambda implements Function2 {
    /**
     * One instance is enough because invoke depends only on the composer and the changed mask.
     */
    public static final SaveIconLambda INSTANCE = new SaveIconLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the changed mask's low two bits equal 2 and the composer can skip, nothing is
        // redrawn and the earlier output stays.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1736008985, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-18.<anonymous> (CompressionSheet.kt:2764)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // The white tint is fixed and not read from the theme. The modifier chains padding of
            // 10 before a size of 28, the same chain as the trending-down icon but with smaller
            // values.
            ComposeCalls.Icon_ww6aTOc(SaveKt.getSave(Icons.INSTANCE.getDefault()), null, ModifierCalls.size_3ABfNKs(ModifierCalls.padding_3ABfNKs(companion, DpCalls.constructor_impl(10)), DpCalls.constructor_impl(28)), ColorCalls.getWhite_0d7_KjU(), composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
