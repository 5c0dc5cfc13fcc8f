/*
 * Restart lambda that calls the month header composable again with eleven captured values: text,
 * line count, duration, items, tags, two booleans, a click callback, a change callback, the change
 * bits and a further flags word. This lets Compose recompose that header by itself.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListItemContent implements Function2 {
    public final String text;
    public final int maxLines;
    public final long duration;
    public final List items;
    public final Set tags;
    public final boolean enabled;
    public final boolean selected;
    public final Function0 onClick;
    public final Function1 onChange;
    public final int changedBits;
    /**
     * Passed to the header as its last argument exactly as stored; unlike changedBits, it is not
     * run through updateChangedFlags.
     */
    public final int flags;

    public ListItemContent(String text, int maxLines, long duration, List items, Set tags,
                           boolean enabled, boolean selected, Function0 onClick, Function1 onChange,
                           int changedBits, int flags) {
        this.text = text;
        this.maxLines = maxLines;
        this.duration = duration;
        this.items = items;
        this.tags = tags;
        this.enabled = enabled;
        this.selected = selected;
        this.onClick = onClick;
        this.onChange = onChange;
        this.changedBits = changedBits;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object value, Object tint) {
        Composer anim = (Composer) value;
        ((Integer) tint).getClass();
        // Forcing bit 0 on makes the restarted header recompose even if its inputs look unchanged.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 0x1);
        GalleryScreenKt.MonthHeader(text, maxLines, duration, items, tags, enabled, selected,
                onClick, onChange, anim, updateChangedFlags, flags);
        return Unit.INSTANCE;
    }
}
