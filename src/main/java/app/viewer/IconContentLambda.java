package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Restart lambda that calls formattingToolbarButton again with the captured arguments.
 */
public final class IconContentLambda implements Z1.e_2 {
    public final ThemeColors2 $colors;
    public final String $contentDescription;
    public final int $formatBarIconPx;
    public final ImageVector $icon;
    public final boolean $selected;
    public final long $tint;
    public final Z1.a_2 $onClick;

    public IconContentLambda(ImageVector icon, String contentDescription, boolean selected, long tint, ThemeColors2 colors, Z1.a_2 onClick, int formatBarIconPx) {
        this.$icon = icon;
        this.$contentDescription = contentDescription;
        this.$selected = selected;
        this.$tint = tint;
        this.$colors = colors;
        this.$onClick = onClick;
        this.$formatBarIconPx = formatBarIconPx;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        // Throws NullPointerException on a null second argument; the value itself is ignored.
        changedObject.getClass();
        // The field $formatBarIconPx is what carries the change flags. Bit 0 is set on it before
        // it goes through updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$formatBarIconPx | 1);
        DocumentEditorScreenKt.formattingToolbarButton(this.$icon, this.$contentDescription, this.$selected, this.$tint, this.$colors, this.$onClick, composer, updateChangedFlags);
        return L1.q_2.a;
    }
}
