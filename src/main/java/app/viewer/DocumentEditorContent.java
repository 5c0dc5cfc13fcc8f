package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

/**
 * Restart lambda for ExcelQuickRibbon. It holds every argument of the original call so Compose can
 * run that call again on its own when only this scope needs recomposing.
 */
public final class DocumentEditorContent implements Z1.e_2 {
    public final float width;
    public final boolean enabled;
    public final Z1.c_2 onAction;
    public final Z1.a_2 leadingContent;

    public final Z1.a_2 trailingContent;

    public final Z1.a_2 supportingContent;

    public final Z1.a_2 placeholderContent;

    public final int flags;

    public DocumentEditorContent(float width, boolean enabled, Z1.c_2 onAction, Z1.a_2 leadingContent, Z1.a_2 trailingContent, Z1.a_2 supportingContent, Z1.a_2 placeholderContent, int flags) {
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
        // Setting the low bit forces the restarted call to run instead of skipping. The incoming
        // changed argument is ignored.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ExcelViewerScreenKt.ExcelQuickRibbon(this.width, this.enabled, this.onAction, this.leadingContent, this.trailingContent, this.supportingContent, this.placeholderContent, composer2, updateChangedFlags);
        // The result is always Unit. Compose reads nothing from it.
        return L1.q_2.a;
    }
}
