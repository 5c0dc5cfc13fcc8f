/*
 * Restart body for two composables that each take a pair of callbacks. On each invoke it re-calls
 * DashboardScreenKt.ActionRow when kind is 0 and GalleryScreenKt.PdfOpenDialog for any other kind.
 * Both get primary, then secondary, then the supplied composer, and the stored flags with bit 1
 * forced on through updateChangedFlags.
 */
package dashboard;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.gallery.GalleryScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionRowContent implements Function2 {
    public final Function0 primary;
    public final Function0 secondary;
    /**
     * Changed bits captured when the scope was set up; invoke reuses these and ignores the int it
     * is handed.
     */
    public final int flags;
    public final int kind;

    public ActionRowContent(Function0 function0, Function0 function02, int i, int i2) {
        this.kind = i2;
        this.primary = function0;
        this.secondary = function02;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only 0 selects ActionRow; 1, or any other value including negatives, reaches
        // PdfOpenDialog.
        switch (this.kind) {
            case 0:
                DashboardScreenKt.ActionRow(this.primary, this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
            default:
                GalleryScreenKt.PdfOpenDialog(this.primary, this.secondary, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return Unit.INSTANCE;
        }
    }
}
