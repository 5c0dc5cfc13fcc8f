/*
 * Restart body that re-calls DashboardScreenKt.CompressionStatsCard with the stored int and long.
 * The int Compose hands in is ignored, and the captured flags are passed with bit 1 forced on, so
 * the card is recomposed and not skipped.
 */
package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SizedIconContent implements Function2 {
    public final int count;
    public final long color;
    public final int flags;

    public SizedIconContent(int i, long j, int i2) {
        this.count = i;
        this.color = j;
        this.flags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        DashboardScreenKt.CompressionStatsCard(this.count, this.color, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
