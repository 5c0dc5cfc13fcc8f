/*
 * Restart body for two progress cards that both take a ScanProgressState. Kind 0 re-calls
 * DashboardScreenKt.ProgressStatCards, and any other kind calls ProgressStorageCard. Both receive
 * the same model, the supplied composer and the stored flags with bit 1 forced on.
 */
package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.ScanProgressState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ScreenContentSlot implements Function2 {
    public final int flags;
    public final int kind;
    public final ScanProgressState model;

    public ScreenContentSlot(ScanProgressState scanProgressState, int i, int i2) {
        this.kind = i2;
        this.model = scanProgressState;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only 0 selects the stat cards; 1 or any other value draws the storage card.
        switch (this.kind) {
            case 0:
                DashboardScreenKt.ProgressStatCards(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                DashboardScreenKt.ProgressStorageCard(this.model, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
