/*
 * Restart lambda that calls the date sub-header composable again with the label, line count,
 * duration, item list, tag set, enabled flag and selection callback captured from its first call.
 * Only the stored change bits are adjusted; every other argument is passed through as captured.
 */
package app.gallery;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class LabeledListContent implements Function2 {
    public final String label;
    public final int maxLines;
    public final long duration;
    public final List items;
    public final Set tags;
    public final boolean enabled;
    public final Function1 selected;
    public final int changedBits;

    public LabeledListContent(String label, int maxLines, long duration, List items, Set tags,
                              boolean enabled, Function1 selected, int changedBits) {
        this.label = label;
        this.maxLines = maxLines;
        this.duration = duration;
        this.items = items;
        this.tags = tags;
        this.enabled = enabled;
        this.selected = selected;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        Composer composer = (Composer) value;
        ((Integer) changed).getClass();
        // Bit 0 is set so the restarted sub-header is forced to run, not skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(changedBits | 0x1);
        GalleryScreenKt.DateSubHeader(label, maxLines, duration, items, tags, enabled, selected, composer,
                updateChangedFlags);
        return Unit.INSTANCE;
    }
}
