/*
 * Replays one PptWorkspaceUi.RibbonToolbar call from seventeen captured values: fifteen toolbar
 * arguments, then two flag words. invoke turns those two words into fresh flags and passes them
 * along with the Composer it receives. Unlike ContentLambda, this class has no defaults mask, so
 * the toolbar gets exactly two flag words after the Composer.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.PptSlide;
import app.model.PptSlideTextStyle;
import app.model.RibbonTab;

/* Recomposes the ribbon toolbar with the captured arguments. */
public final class ImageViewerContent implements kotlin.jvm.functions.Function2 {
    public final RibbonTab ribbonTab;
    public final boolean canUndo;
    public final boolean canRedo;
    public final int slideIndex;
    public final int slideCount;
    public final PptSlide slide;
    public final PptSlideTextStyle textStyle;
    public final boolean editing;
    public final boolean showNotes;
    public final float zoom;
    public final boolean showGrid;
    public final boolean showRuler;
    public final boolean presenting;
    /**
     * This callback is only stored and forwarded to the toolbar; nothing in this class calls it.
     */
    public final kotlin.jvm.functions.Function0 onDismiss;
    /**
     * It has the same callback type as the field ContentLambda forwards to the workspace, kept
     * under the same name.
     */
    public final PptWorkspaceCallbacks accordionSection;
    public final int changed;
    public final int changed1;

    public ImageViewerContent(RibbonTab ribbonTab, boolean canUndo, boolean canRedo, int slideIndex, int slideCount, PptSlide slide, PptSlideTextStyle textStyle, boolean editing, boolean showNotes, float zoom, boolean showGrid, boolean showRuler, boolean presenting, kotlin.jvm.functions.Function0 onDismiss, PptWorkspaceCallbacks accordionSection, int changed, int changed1) {
        this.ribbonTab = ribbonTab;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.slideIndex = slideIndex;
        this.slideCount = slideCount;
        this.slide = slide;
        this.textStyle = textStyle;
        this.editing = editing;
        this.showNotes = showNotes;
        this.zoom = zoom;
        this.showGrid = showGrid;
        this.showRuler = showRuler;
        this.presenting = presenting;
        this.onDismiss = onDismiss;
        this.accordionSection = accordionSection;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        // intValue unboxes the second argument and then discards it, so a null there throws
        // NullPointerException. The flags come instead from changed, with bit 0 set, and from
        // changed1 as captured.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The Composer must stay between accordionSection and the two flag words so that the
        // arguments line up with RibbonToolbar's parameters.
        PptWorkspaceUi.RibbonToolbar(this.ribbonTab, this.canUndo, this.canRedo, this.slideIndex, this.slideCount, this.slide, this.textStyle, this.editing, this.showNotes, this.zoom, this.showGrid, this.showRuler, this.presenting, this.onDismiss, this.accordionSection, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
