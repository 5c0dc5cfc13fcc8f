/*
 * Stores the arguments of one PptErrorState call so Compose can run the call again when its scope
 * recomposes. invoke replays it with the stored label, enabled flag, callbacks, modifier and
 * flags.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionButtonContent implements Function2 {
    public final boolean enabled;
    /**
     * Changed-bit mask that the first call received, kept so that the replay passes the same
     * stability information.
     */
    public final int flags;
    public final Modifier modifier;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final String label;

    public ActionButtonContent(String label, boolean enabled, Function0 onClick, Function0 onLongClick, Modifier modifier, int flags) {
        this.label = label;
        this.enabled = enabled;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.modifier = modifier;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        ((Integer) changedArg).getClass();
        // ORing with 1 sets the lowest changed bit, which Compose reads as a forced recompose.
        // updateChangedFlags then adjusts the mask for the replay. The Integer argument is only
        // null-checked.
        PptViewerComponentsKt.PptErrorState(this.label, this.enabled, this.onClick, this.onLongClick, this.modifier, (Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
        return Unit.INSTANCE;
    }
}
