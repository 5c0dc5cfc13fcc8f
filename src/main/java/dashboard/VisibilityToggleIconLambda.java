/*
 * Draws an icon chosen from a shared boolean state: VisibilityOff while the state is true and
 * Visibility while it is false. The state is read inside the body, so a change to it makes this
 * lambda compose again and show the other icon. It skips under the usual change-mask check and
 * traces only while tracing is on.
 */
package dashboard;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.VisibilityOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class VisibilityToggleIconLambda implements Function2 {
    /**
     * Must hold a Boolean, because invoke casts its value. A null or any other type throws during
     * composition.
     */
    public final MutableState visible;

    public VisibilityToggleIconLambda(MutableState visible) {
        this.visible = visible;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-393910011, flags, -1, "com.obrolor.mediaoptimizer.presentation.dashboard.DecryptPasswordDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1872)");
        }

        // With the state true, VisibilityOff is passed to the icon call; after the state flips to
        // false, the next composition passes Visibility. The content description argument is null.
        ComposeCalls.Icon_ww6aTOc(((Boolean) visible.getValue()).booleanValue() ? VisibilityOffKt.getVisibilityOff(Icons.INSTANCE.getDefault()) : VisibilityKt.getVisibility(Icons.INSTANCE.getDefault()), null, null, 0L, composer, 48, 12);

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
