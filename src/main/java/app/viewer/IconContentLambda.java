/*
 * Restart body that re-invokes formattingToolbarButton with the icon, description, selection,
 * tint, palette and click handler captured at the first call. This lets Compose recompose that
 * button on its own.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class IconContentLambda implements kotlin.jvm.functions.Function2 {
    public final WordViewerPalette $colors;
    public final String $contentDescription;
    /**
     * Holds the button's changed flags from the first call, not a pixel size; invoke ORs in bit 0
     * before passing it on.
     */
    public final int $formatBarIconPx;
    public final ImageVector $icon;
    public final boolean $selected;
    public final long $tint;
    public final kotlin.jvm.functions.Function0 $onClick;

    public IconContentLambda(ImageVector icon, String contentDescription, boolean selected, long tint, WordViewerPalette colors, kotlin.jvm.functions.Function0 onClick, int formatBarIconPx) {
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
        // Only checks the second argument for null, throwing NullPointerException if it is; its
        // value is not otherwise used.
        changedObject.getClass();
        // Setting bit 0 marks the re-invocation as forced, and updateChangedFlags adjusts the
        // remaining bits for a restarted call.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$formatBarIconPx | 1);
        DocumentEditorScreenKt.formattingToolbarButton(this.$icon, this.$contentDescription, this.$selected, this.$tint, this.$colors, this.$onClick, composer, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
