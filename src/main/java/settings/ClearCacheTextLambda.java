/*
 * Emits the bold title text "Clear App Cache?" in the captured colour. It skips re-emission when
 * the caller's flags report no change and the composer is skipping.
 */
package settings;

import app.ui.ComposeCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.text.font.FontWeight;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ClearCacheTextLambda implements Function2 {
    /**
     * Text colour, the only value captured by this lambda, so two instances with the same colour
     * render the same text.
     */
    public final long color;

    public ClearCacheTextLambda(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-884158804, $changed, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:344)");
            }
            // Only the string, the colour and the bold weight are supplied here. The other
            // arguments are null, zero or false.
            ComposeCalls.Text__4IGK_g("Clear App Cache?", null, color, 0, null, FontWeight.Companion.getBold(), null, 0, null, null, 0, 0, false, 0, 0, null, null, $composer, 196614, 0, 131034);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
