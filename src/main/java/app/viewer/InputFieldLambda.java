/*
 * Holds the arguments for one call to ExcelViewerScreenKt.ExcelErrorState and replays that call
 * whenever the composer invokes it as a (composer, changed) Function2.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

public final class InputFieldLambda implements kotlin.jvm.functions.Function2 {
    public final boolean enabled;
    public final String text;
    public final boolean readOnly;
    public final kotlin.jvm.functions.Function0 onClick;
    public final kotlin.jvm.functions.Function0 onLongClick;
    public final Modifier modifier;
    /**
     * Flags captured from the original call; invoke sets their lowest bit before passing them on.
     */
    public final int changedFlags;

    public InputFieldLambda(boolean enabled, String text, boolean readOnly, kotlin.jvm.functions.Function0 onClick, kotlin.jvm.functions.Function0 onLongClick, Modifier modifier, int changedFlags) {
        this.enabled = enabled;
        this.text = text;
        this.readOnly = readOnly;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Arguments go through in constructor order (enabled, text, readOnly, onClick,
        // onLongClick, modifier), followed by the composer and the updated flags.
        ExcelViewerScreenKt.ExcelErrorState(this.enabled, this.text, this.readOnly, this.onClick, this.onLongClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
        return kotlin.Unit.INSTANCE;
    }
}
