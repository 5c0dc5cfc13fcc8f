/*
 * Replays one call to PresentationModeOverlay using sixteen captured values: twelve arguments, two
 * changed masks, an extra flags value and a mode. When invoked with a composer, it forwards them
 * so the overlay is drawn with exactly the arguments it had when this object was built. The
 * incoming changed value is only cast. The stored masks are what the overlay receives.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ChipGroupContent implements kotlin.jvm.functions.Function2 {
    public final String label;
    public final List items;
    public final int selectedIndex;

    public final boolean selected;
    public final kotlin.jvm.functions.Function1 onSelect;

    public final kotlin.jvm.functions.Function0 leadingContent;
    public final kotlin.jvm.functions.Function0 trailingContent;

    public final kotlin.jvm.functions.Function0 supportingContent;

    public final kotlin.jvm.functions.Function1 onLongPress;

    public final kotlin.jvm.functions.Function0 decoration;

    public final float paddingStart;
    public final float paddingEnd;

    /**
     * First changed mask from the recorded call; bit 0 is set on it before it is passed on.
     */
    public final int changedFlags;
    /**
     * Second changed mask; passed through updateChangedFlags without adding bit 0.
     */
    public final int changedFlagsNext;

    /**
     * Handed to the overlay as is, with no rewriting.
     */
    public final int extraFlags;

    public final int mode;

    /**
     * Stores the values only. Lists and callbacks are held by reference, so later changes to items
     * show up in the next replay.
     */
    public ChipGroupContent(String label, List items, int selectedIndex, boolean selected, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function0 leadingContent, kotlin.jvm.functions.Function0 trailingContent, kotlin.jvm.functions.Function0 supportingContent, kotlin.jvm.functions.Function1 onLongPress, kotlin.jvm.functions.Function0 decoration, float paddingStart, float paddingEnd, int changedFlags, int changedFlagsNext, int extraFlags, int mode) {
        this.label = label;
        this.items = items;
        this.selectedIndex = selectedIndex;
        this.selected = selected;
        this.onSelect = onSelect;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.supportingContent = supportingContent;
        this.onLongPress = onLongPress;
        this.decoration = decoration;
        this.paddingStart = paddingStart;
        this.paddingEnd = paddingEnd;
        this.changedFlags = changedFlags;
        this.changedFlagsNext = changedFlagsNext;
        this.extraFlags = extraFlags;
        this.mode = mode;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        int mode = this.mode;
        Composer composer = (Composer) $composer;
        switch (mode) {
            case 0:
                {
                    ((Integer) $changed).getClass();
                    // Bit 0 is set on the first mask only, then updateChangedFlags rewrites both
                    // masks before the overlay reads them.
                    PptPowerPointWorkspaceKt.PresentationModeOverlay(this.label, this.items, this.selectedIndex, this.selected, this.onSelect, this.leadingContent, this.trailingContent, this.supportingContent, this.onLongPress, this.decoration, this.paddingStart, this.paddingEnd, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsNext), this.extraFlags);
                    return kotlin.Unit.INSTANCE;
                }
            default:
                {
                    ((Integer) $changed).getClass();
                    PptPowerPointWorkspaceKt.PresentationModeOverlay(this.label, this.items, this.selectedIndex, this.selected, this.onSelect, this.leadingContent, this.trailingContent, this.supportingContent, this.onLongPress, this.decoration, this.paddingStart, this.paddingEnd, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlagsNext), this.extraFlags);
                    return kotlin.Unit.INSTANCE;
                }
        }
    }
}
