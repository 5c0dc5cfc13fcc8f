/*
 * Draws a filled cleaning-services icon, 32 dp square, tinted with the colour captured at
 * construction. It is a composable lambda that receives a Composer and a changed-flags integer.
 * When the caller reports no change and the composer allows skipping, nothing is emitted and the
 * previous group is kept as is.
 */
package settings;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CleaningServicesKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CleaningIconLambda implements Function2 {
    /**
     * Packed colour value, passed unchanged as the icon tint on every run of the body.
     */
    public final long color;

    public CleaningIconLambda(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer $composer = (Composer) obj;
        int $changed = ((Number) obj2).intValue();
        // Low two bits equal to 2 mean the caller saw no change, and the body is bypassed only if
        // the composer is also skipping; any other flag value forces the icon to be emitted.
        if (($changed & 3) != 2 || !$composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(929633899, $changed, -1, "com.example.mediaoptimizer.presentation.settings.SettingsScreen.<anonymous> (SettingsScreen.kt:336)");
            }
            ComposeCalls.Icon_ww6aTOc(CleaningServicesKt.getCleaningServices(Icons.INSTANCE.getDefault()), null, ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(32)), color, $composer, 3504, 0);
            // Closes the trace section opened above, so the start and end calls must stay paired
            // around the icon call.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            $composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
