/*
 * Restart body for pdfPreviewPaperSheetCard, whose changed flags from the first call arrive as two
 * ints. invoke replays the card with the caption, subtitle, PageInfo, enabled state, size bounds,
 * corner radius, three packed colours and selection state captured at that call.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import app.media.PageInfo;

public final class StyledTextLambda implements kotlin.jvm.functions.Function2 {
    public final long $borderColor;
    public final String $caption;
    /**
     * Passed through unchanged as the card's third argument; this class reads nothing from it.
     */
    public final PageInfo $containerStyle;
    public final long $containerColor;
    public final long $contentColor;
    public final float $cornerRadius;
    public final boolean $enabled;
    public final float $maxHeight;
    public final float $maxWidth;
    public final float $minHeight;
    public final float $minWidth;
    public final boolean $selected;
    public final String $subtitle;
    public final int $$changed;
    public final int $$changed1;

    public StyledTextLambda(String caption, String subtitle, PageInfo containerStyle, boolean enabled, float minWidth, float minHeight, float maxWidth, float maxHeight, float cornerRadius, long containerColor, long contentColor, long borderColor, boolean selected, int changed, int changed1) {
        this.$caption = caption;
        this.$subtitle = subtitle;
        this.$containerStyle = containerStyle;
        this.$enabled = enabled;
        this.$minWidth = minWidth;
        this.$minHeight = minHeight;
        this.$maxWidth = maxWidth;
        this.$maxHeight = maxHeight;
        this.$cornerRadius = cornerRadius;
        this.$containerColor = containerColor;
        this.$contentColor = contentColor;
        this.$borderColor = borderColor;
        this.$selected = selected;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        ((Number) changedObject).intValue();
        // Only the first flags word gets bit 0; the second goes through updateChangedFlags as it
        // was stored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed1);
        // The float arguments run min width, min height, max width, max height, then corner
        // radius. Swapping two of them compiles without error but changes the card's bounds.
        app.ui.DocumentEditorCalls.pdfPreviewPaperSheetCard(this.$caption, this.$subtitle, this.$containerStyle, this.$enabled, this.$minWidth, this.$minHeight, this.$maxWidth, this.$maxHeight, this.$cornerRadius, this.$containerColor, this.$contentColor, this.$borderColor, this.$selected, composer, updateChangedFlags, updateChangedFlags2);
        return kotlin.Unit.INSTANCE;
    }
}
