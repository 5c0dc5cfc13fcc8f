/*
 * Composable content that draws the filled Refresh icon, labeled Refresh, in a captured tint and
 * rotated by the float held in a captured state. Because that state is read during composition,
 * this content is tied to it, and a new angle causes it to recompose.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RefreshKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.RotateKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class RefreshIcon implements Function2 {
    public final long tint;
    /**
     * Must hold a Number, otherwise the cast throws. Its float value is the rotation in degrees.
     */
    public final State rotation;

    public RefreshIcon(long tint, State rotation) {
        this.tint = tint;
        this.rotation = rotation;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int i = ((Number) object2).intValue();
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1109065536, i, -1, "com.example.mediaoptimizer.presentation.dashboard.DashboardScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:244)");
            }
            // The rotation is applied as a modifier on the icon itself, so only the drawn glyph
            // turns. For example, a value of 90 turns it a quarter turn clockwise.
            ComposeCalls.Icon_ww6aTOc(RefreshKt.getRefresh(Icons.INSTANCE.getDefault()), "Refresh", RotateKt.rotate(Modifier.Companion, ((Number) this.rotation.getValue()).floatValue()), this.tint, composer, 48, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
