/*
 * Restart body for WordPaginatedViewport that stores every argument of the first call and replays
 * it when Compose recomposes that scope on its own. The list state, items, key function and
 * content slot are passed back unchanged, so the viewport sees the same instances it received
 * before.
 */
package app.viewer;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.ui.Modifier;
import java.util.List;

public final class ItemListLambda implements kotlin.jvm.functions.Function2 {
    public final float $bottomPadding;
    public final WordViewerPalette $colors;
    public final ComposableLambda $content;
    public final boolean $enabled;
    public final List $items;
    public final kotlin.jvm.functions.Function1 $itemKey;
    public final LazyListState $listState;
    public final Modifier $modifier;
    public final float $pageSpacing;
    public final int $pageWidthPx;
    /**
     * Changed flags of the original call; the flags that arrive with the restart are ignored in
     * favour of these.
     */
    public final int $$changed;

    public ItemListLambda(float pageSpacing, float bottomPadding, LazyListState listState, List items, int pageWidthPx, boolean enabled, WordViewerPalette colors, kotlin.jvm.functions.Function1 itemKey, Modifier modifier, ComposableLambda content, int changed) {
        this.$pageSpacing = pageSpacing;
        this.$bottomPadding = bottomPadding;
        this.$listState = listState;
        this.$items = items;
        this.$pageWidthPx = pageWidthPx;
        this.$enabled = enabled;
        this.$colors = colors;
        this.$itemKey = itemKey;
        this.$modifier = modifier;
        this.$content = content;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Bit 0 is set so the replayed call is treated as forced.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        List list = this.$items;
        Modifier modifier = this.$modifier;
        ComposableLambda content = this.$content;
        // A ComposableLambda implements the four-argument function interface, so this cast
        // succeeds and the viewport gets back the same content slot.
        DocumentEditorScreenKt.WordPaginatedViewport(this.$pageSpacing, this.$bottomPadding, this.$listState, list, this.$pageWidthPx, this.$enabled, this.$colors, this.$itemKey, modifier, (kotlin.jvm.functions.Function4) content, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
