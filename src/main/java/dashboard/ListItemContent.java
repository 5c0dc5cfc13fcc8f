/*
 * Restart body for DashboardScreenKt.ModernMediaCard. It keeps the card's six arguments and
 * changedFlags. When invoked, it passes the six arguments unchanged, then the supplied composer,
 * then the flags with bit 1 forced on. The int it receives is only unboxed and otherwise ignored.
 */
package dashboard;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class ListItemContent implements Function2 {
    public final Modifier modifier;
    public final String text;
    public final int variant;
    public final long tint;
    public final ImageVector icon;
    public final List items;
    public final int changedFlags;

    public ListItemContent(Modifier modifier, String str, int i, long j, ImageVector imageVector, List list, int i2) {
        this.modifier = modifier;
        this.text = str;
        this.variant = i;
        this.tint = j;
        this.icon = imageVector;
        this.items = list;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Integer changed = (Integer) obj2;
        // A null second argument fails here at intValue, before the card is drawn.
        changed.intValue();
        // OR-ing 1 sets the force bit, so the card is recomposed and not skipped even if its
        // inputs look unchanged.
        int updatedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        DashboardScreenKt.ModernMediaCard(this.modifier, this.text, this.variant, this.tint, this.icon, this.items, (androidx.compose.runtime.Composer) obj, updatedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
