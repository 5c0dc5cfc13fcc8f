/*
 * Restart lambda that stores every argument of one PptWorkspaceUi.PptMainStageArea call and
 * replays that call when invoked. The arguments are slides, selection, editing and display flags,
 * zoom, width and height, callbacks and two changed-flag words. A kind value chooses the branch in
 * invoke, but both shown branches make the identical call, so kind does not alter what is drawn.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

public final class ViewerSwitchWrapper implements kotlin.jvm.functions.Function2 {
    public final int $changed;
    public final int $changed1;
    public final PptWorkspaceCallbacks $callbacks;
    public final List $slides;
    public final int $selectedIndex;
    public final boolean $isEditing;
    public final boolean $showThumbnails;
    public final String $title;
    public final boolean $isReadOnly;
    public final float $zoom;
    public final boolean $showNotes;
    public final float $width;
    public final float $height;
    /**
     * Selects the switch branch in invoke. Any value other than 0 goes to the default branch.
     */
    public final int kind;

    public ViewerSwitchWrapper(
            List slides,
            int selectedIndex,
            boolean isEditing,
            boolean showThumbnails,
            String title,
            boolean isReadOnly,
            float zoom,
            boolean showNotes,
            float width,
            float height,
            PptWorkspaceCallbacks callbacks,
            int changed,
            int changed1,
            int kind) {
        this.kind = kind;
        $slides = slides;
        $selectedIndex = selectedIndex;
        $isEditing = isEditing;
        $showThumbnails = showThumbnails;
        $title = title;
        $isReadOnly = isReadOnly;
        $zoom = zoom;
        $showNotes = showNotes;
        $width = width;
        $height = height;
        $callbacks = callbacks;
        $changed = changed;
        $changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The changed argument of invoke is never read; only the stored flag words reach
        // PptMainStageArea.
        Composer composer = (Composer) composerArg;
        switch (kind) {
            case 0: {
                // changed gets bit 1 set before updateChangedFlags (8 becomes 9), while changed1
                // goes through updateChangedFlags with no bit added. The two words are passed in
                // this order as the last two arguments.
                PptWorkspaceUi.PptMainStageArea(this.$slides, this.$selectedIndex, this.$isEditing, this.$showThumbnails, this.$title, this.$isReadOnly, this.$zoom, this.$showNotes, this.$width, this.$height, this.$callbacks, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
                return kotlin.Unit.INSTANCE;
            }
            default: {
                PptWorkspaceUi.PptMainStageArea(this.$slides, this.$selectedIndex, this.$isEditing, this.$showThumbnails, this.$title, this.$isReadOnly, this.$zoom, this.$showNotes, this.$width, this.$height, this.$callbacks, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), RecomposeScopeImplKt.updateChangedFlags(this.$changed1));
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
