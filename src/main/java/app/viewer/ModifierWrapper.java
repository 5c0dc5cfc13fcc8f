/*
 * Restart lambda for the slide media composables in PptWorkspaceUi. It stores the previous
 * composition's arguments and, when invoked, calls one of three composables chosen by $$dirty. The
 * first constructor takes a PptSlideMedia and an explicit selector, and the second takes a String
 * and fixes the selector at 3.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import app.model.PptSlideMedia;

public final class ModifierWrapper implements kotlin.jvm.functions.Function2 {
    // Selects which composable this wrapper re-invokes.
    public final int $$dirty;
    /**
     * Holds a PptSlideMedia for selectors 0 to 2 and a String for any other selector. The casts in
     * invoke rely on this pairing, and a mismatched type throws ClassCastException.
     */
    public final Object $state;
    public final boolean $enabled;
    public final float $height;
    public final Modifier $modifier;
    public final int $changed;

    public ModifierWrapper(PptSlideMedia pptSlideMedia, boolean z, float f, Modifier modifier, int i, int i2) {
        this.$$dirty = i2;
        this.$state = pptSlideMedia;
        this.$enabled = z;
        this.$height = f;
        this.$modifier = modifier;
        this.$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((Integer) obj2).intValue();
        int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1);
        // Selectors 0 and 2 call SlideVideoBox and 1 calls SlideMediaBox. Any other value calls
        // MediaPlaceholder, which takes the enabled flag first and the String second.
        int i = this.$$dirty;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    Object obj3 = this.$state;
                    PptWorkspaceUi.MediaPlaceholder(this.$enabled, (String) obj3, this.$height, this.$modifier, (Composer) obj, iUpdateChangedFlags);
                } else {
                    PptWorkspaceUi.SlideVideoBox((PptSlideMedia) this.$state, this.$enabled, this.$height, this.$modifier, (Composer) obj, iUpdateChangedFlags);
                }
            } else {
                PptWorkspaceUi.SlideMediaBox((PptSlideMedia) this.$state, this.$enabled, this.$height, this.$modifier, (Composer) obj, iUpdateChangedFlags);
            }
        } else {
            PptWorkspaceUi.SlideVideoBox((PptSlideMedia) this.$state, this.$enabled, this.$height, this.$modifier, (Composer) obj, iUpdateChangedFlags);
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Fixing the selector at 3 sends invoke to MediaPlaceholder with the String stored in $state.
     */
    public ModifierWrapper(boolean z, String str, float f, Modifier modifier, int i) {
        this.$$dirty = 3;
        this.$enabled = z;
        this.$state = str;
        this.$height = f;
        this.$modifier = modifier;
        this.$changed = i;
    }
}
