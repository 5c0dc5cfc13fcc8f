/*
 * Replays a call to ExcelFormulaBar with the captured text, header selection, hint, enabled flag,
 * focus requester, change callback, two content lambdas and a changed mask. Whenever it is invoked
 * with a composer, it forwards them. The text is fixed at build time, so the bar shows new input
 * only through a new instance.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.focus.FocusRequester;

public final class TextInputContent implements kotlin.jvm.functions.Function2 {
    public final String text;

    public final ExcelHeaderSelection style;

    public final String hint;

    public final boolean enabled;

    /**
     * Held by reference, so focus requests made on it elsewhere act on the same requester the bar
     * receives.
     */
    public final FocusRequester focusRequester;

    /**
     * Receives edits from the bar; this class does not store the new text.
     */
    public final kotlin.jvm.functions.Function1 onValueChange;

    public final kotlin.jvm.functions.Function0 leadingContent;

    public final kotlin.jvm.functions.Function0 trailingContent;

    public final int flags;

    public TextInputContent(String text, ExcelHeaderSelection style, String hint, boolean enabled, FocusRequester focusRequester, kotlin.jvm.functions.Function1 onValueChange, kotlin.jvm.functions.Function0 leadingContent, kotlin.jvm.functions.Function0 trailingContent, int flags) {
        this.text = text;
        this.style = style;
        this.hint = hint;
        this.enabled = enabled;
        this.focusRequester = focusRequester;
        this.onValueChange = onValueChange;
        this.leadingContent = leadingContent;
        this.trailingContent = trailingContent;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        Composer composer2 = (Composer) composer;
        ((Integer) changed).intValue();
        // Bit 0 is set on the stored mask before updateChangedFlags rewrites it for the formula
        // bar.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        ExcelViewerScreenKt.ExcelFormulaBar(this.text, this.style, this.hint, this.enabled, this.focusRequester, this.onValueChange, this.leadingContent, this.trailingContent, composer2, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
