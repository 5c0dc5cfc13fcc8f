/*
 * Replays a call to ExcelQuickRibbon using the captured width, enabled flag, action callback, four
 * content lambdas and a changed mask. Invoking it with a composer forwards those values, so the
 * ribbon is drawn with the arguments it had when this object was built.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class DocumentEditorContent implements kotlin.jvm.functions.Function2 {
    public final float width;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function1 onAction;
    public final kotlin.jvm.functions.Function0 leadingContent;

    public final kotlin.jvm.functions.Function0 trailingContent;

    public final kotlin.jvm.functions.Function0 supportingContent;

    public final kotlin.jvm.functions.Function0 placeholderContent;

    /**
     * Changed mask of the recorded call; bit 0 is added before updateChangedFlags rewrites it.
     */
    public final int flags;

    public DocumentEditorContent(float width, boolean enabled, kotlin.jvm.functions.Function1 onAction, kotlin.jvm.functions.Function0 leadingContent, kotlin.jvm.functions.Function0 trailingContent, kotlin.jvm.functions.Function0 supportingContent, kotlin.jvm.functions.Function0 placeholderContent, int flags) {
        this.width = width;
        this.enabled = enabled;
        this.onAction = onAction;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.supportingContent = supportingContent;
        this.placeholderContent = placeholderContent;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // The four content lambdas are passed in the order they were captured, so swapping
        // constructor arguments swaps their slots in the ribbon.
        ExcelViewerScreenKt.ExcelQuickRibbon(this.width, this.enabled, this.onAction, this.leadingContent, this.trailingContent, this.supportingContent, this.placeholderContent, composer2, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
