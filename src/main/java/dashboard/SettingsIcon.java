/*
 * Composable content that draws the filled Settings icon, labeled Settings, in a tint captured at
 * construction. It has no modifier and holds no state beyond that color.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SettingsIcon implements Function2 {
    /**
     * A packed Compose color value, passed to the icon unchanged.
     */
    public final long tint;

    public SettingsIcon(long tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int i = ((Number) object2).intValue();
        // If the low change bits are 2 and the composer is skipping, the icon is not composed
        // again and the previous output remains.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2061471223, i, -1, "com.example.mediaoptimizer.presentation.dashboard.DashboardScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:252)");
            }
            ComposeCalls.Icon_ww6aTOc(SettingsKt.getSettings(Icons.INSTANCE.getDefault()), "Settings", null, this.tint, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
