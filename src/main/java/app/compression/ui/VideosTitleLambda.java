/*
 * Shared composable lambda that renders a constant title, a film emoji followed by the word
 * Videos, in medium font weight.
 */
package app.compression.ui;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class VideosTitleLambda implements Function2 {
    /**
     * A single instance is kept because the text and style are constant.
     */
    public static final VideosTitleLambda INSTANCE = new VideosTitleLambda();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1797635015, intValue, -1, "com.obrolor.mediaoptimizer.presentation.compression.ComposableSingletons$CompressionSheetKt.lambda-10.<anonymous> (CompressionSheet.kt:1025)");
            }
            // Apart from the text and weight, the modifier, colour and style arguments are passed
            // as null or zero, so unlike the other labels no padding, colour or typography style
            // is set here.
            ComposeCalls.Text__4IGK_g("🎬 Videos", null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196614, 0, 131038);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
