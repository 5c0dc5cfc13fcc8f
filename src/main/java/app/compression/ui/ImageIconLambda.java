/*
 * Draws the default image icon at 16 dp with no content description.
 * CompressionSheetLambdas.imageIconContent wraps its INSTANCE under the key used for tracing here.
 * VideoIconLambda has the same shape with a different icon and key.
 */
package app.compression.ui;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ImageKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageIconLambda implements Function2 {
    public static final ImageIconLambda INSTANCE = new ImageIconLambda();

    public ImageIconLambda() {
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
                ComposerKt.traceEventStart(1464984362, i, -1, "com.example.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-4.<anonymous> (CompressionSheet.kt:560)");
            }
            ComposeCalls.Icon_ww6aTOc(ImageKt.getImage(Icons.INSTANCE.getDefault()), (String) null, ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl((float) 16)), 0L, composer, 432, 8);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
                return;
            }
            return;
        }
        composer.skipToGroupEnd();
    }
}
