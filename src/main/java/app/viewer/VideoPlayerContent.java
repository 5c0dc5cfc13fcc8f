/*
 * Replays one PptCalls.SlideCanvasCard call from sixteen captured values: the slide and its index,
 * the selection and edit flags, a title, a scale and offset, six callbacks, and two flag words.
 * invoke uses the int it receives only for a cast check. It derives new flags from the captured
 * words and hands everything to SlideCanvasCard along with the Composer it was given.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.PptSlide;

/* Recomposes the slide canvas card with the captured arguments. */
public final class VideoPlayerContent implements kotlin.jvm.functions.Function2 {
    public final PptSlide slide;
    public final int slideIndex;
    public final boolean selected;
    public final boolean editable;
    public final String title;
    public final float scale;
    public final float offsetX;
    public final float offsetY;
    /**
     * The six callbacks have three arities: four take one argument, onMove takes two and onResize
     * takes three. Each one is only stored here and forwarded.
     */
    public final kotlin.jvm.functions.Function1 onSelect;
    public final kotlin.jvm.functions.Function1 onTextChange;
    public final kotlin.jvm.functions.Function1 onDelete;
    public final kotlin.jvm.functions.Function1 onZoomChange;
    public final kotlin.jvm.functions.Function2 onMove;
    public final kotlin.jvm.functions.Function3 onResize;
    public final int changed;
    public final int changed1;

    public VideoPlayerContent(PptSlide slide, int slideIndex, boolean selected, boolean editable, String title, float scale, float offsetX, float offsetY, kotlin.jvm.functions.Function1 onSelect, kotlin.jvm.functions.Function1 onTextChange, kotlin.jvm.functions.Function1 onDelete, kotlin.jvm.functions.Function1 onZoomChange, kotlin.jvm.functions.Function2 onMove, kotlin.jvm.functions.Function3 onResize, int changed, int changed1) {
        this.slide = slide;
        this.slideIndex = slideIndex;
        this.selected = selected;
        this.editable = editable;
        this.title = title;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.onSelect = onSelect;
        this.onTextChange = onTextChange;
        this.onDelete = onDelete;
        this.onZoomChange = onZoomChange;
        this.onMove = onMove;
        this.onResize = onResize;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).getClass();
        // Only the first word gets bit 0 ORed in before updateChangedFlags; changed1 goes through
        // the same function without it.
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed1);
        // The call ends with the Composer and the two derived words, with no defaults mask after
        // them.
        app.ui.PptCalls.SlideCanvasCard(this.slide, this.slideIndex, this.selected, this.editable, this.title, this.scale, this.offsetX, this.offsetY, this.onSelect, this.onTextChange, this.onDelete, this.onZoomChange, this.onMove, this.onResize, (Composer) obj, iUpdateChangedFlags, iUpdateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
