/*
 * Holds every argument of one PptPowerPointWorkspace call so the call can be replayed. The
 * constructor captures nineteen values. Each invoke passes sixteen of them back, in constructor
 * order, together with the Composer it receives, two refreshed flag words and the unchanged
 * defaults mask. No field is written after construction, so every replay sees the same slides,
 * selection, view state, callbacks, modifier and offsets.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.model.PptSlideTextStyle;
import app.model.RibbonTab;
import java.util.List;

/* Recomposes the PowerPoint workspace with the captured arguments. */
public final class ContentLambda implements kotlin.jvm.functions.Function2 {
    public final List slides;
    public final int selectedIndex;
    public final boolean editing;
    public final boolean presenting;
    public final RibbonTab ribbonTab;
    public final boolean showGrid;
    public final boolean showNotes;
    public final PptSlideTextStyle textStyle;
    public final String title;
    public final float zoom;
    public final boolean canUndo;
    public final boolean canRedo;
    public final PptWorkspaceCallbacks accordionSection;
    public final Modifier modifier;
    public final float offsetX;
    public final float offsetY;
    /**
     * changed and changed1 are the two flag words captured at construction, and invoke rebuilds
     * the flag arguments from these rather than from the int it receives.
     */
    public final int changed;
    public final int changed1;
    /**
     * This mask is passed on exactly as captured on every replay, unlike the two flag words, which
     * are refreshed first.
     */
    public final int defaults;

    public ContentLambda(List slides, int selectedIndex, boolean editing, boolean presenting, RibbonTab ribbonTab, boolean showGrid, boolean showNotes, PptSlideTextStyle textStyle, String title, float zoom, boolean canUndo, boolean canRedo, PptWorkspaceCallbacks accordionSection, Modifier modifier, float offsetX, float offsetY, int changed, int changed1, int defaults) {
        this.slides = slides;
        this.selectedIndex = selectedIndex;
        this.editing = editing;
        this.presenting = presenting;
        this.ribbonTab = ribbonTab;
        this.showGrid = showGrid;
        this.showNotes = showNotes;
        this.textStyle = textStyle;
        this.title = title;
        this.zoom = zoom;
        this.canUndo = canUndo;
        this.canRedo = canRedo;
        this.accordionSection = accordionSection;
        this.modifier = modifier;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.changed = changed;
        this.changed1 = changed1;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // The second argument is only cast, never read, so a non-Integer there fails with
        // ClassCastException before anything is drawn. Bit 0 is ORed into the first captured word
        // only, and then both words go through updateChangedFlags.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The argument order must match PptPowerPointWorkspace exactly: the Composer comes right
        // after offsetY, followed by the two derived words and then defaults.
        PptPowerPointWorkspaceKt.PptPowerPointWorkspace(this.slides, this.selectedIndex, this.editing, this.presenting, this.ribbonTab, this.showGrid, this.showNotes, this.textStyle, this.title, this.zoom, this.canUndo, this.canRedo, this.accordionSection, this.modifier, this.offsetX, this.offsetY, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2, this.defaults);
        return kotlin.Unit.INSTANCE;
    }
}
