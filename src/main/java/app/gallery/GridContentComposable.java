/*
 * Restarts GalleryFastScroller with the grid state, item list and modifier captured at its first
 * call whenever Compose invokes it with a composer. kind is stored and switched on, and every
 * branch makes the same call with the same arguments and flags.
 */
package app.gallery;

import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class GridContentComposable implements Function2 {
    public final int kind;

    public final LazyGridState gridState;
    public final List items;
    public final Modifier modifier;
    public final int changedFlags;

    public GridContentComposable(LazyGridState gridState, List items, Modifier modifier, int changedFlags, int kind) {
        this.kind = kind;
        this.gridState = gridState;
        this.items = items;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (kind) {
            case 0: {
                // GalleryFastScroller takes a single flags word, so only changedFlags is passed,
                // with its low bit set and normalised by updateChangedFlags.
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                List pList = items;
                Modifier pModifier = modifier;
                // gridState, items and modifier are passed back exactly as captured, so the
                // scroller sees the same objects it was first composed with.
                GalleryScreenKt.GalleryFastScroller(gridState, pList, pModifier, composer, i);
                return Unit.INSTANCE;
            }
            case 1: {
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                List pList = items;
                Modifier pModifier = modifier;
                GalleryScreenKt.GalleryFastScroller(gridState, pList, pModifier, composer, i);
                return Unit.INSTANCE;
            }
            default: {
                int i = RecomposeScopeImplKt.updateChangedFlags(changedFlags | 1);
                List pList = items;
                Modifier pModifier = modifier;
                GalleryScreenKt.GalleryFastScroller(gridState, pList, pModifier, composer, i);
                return Unit.INSTANCE;
            }
        }
    }
}
