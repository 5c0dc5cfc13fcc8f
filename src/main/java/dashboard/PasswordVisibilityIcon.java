/*
 * Draws the eye icon for a password field. It reads a Boolean from visibleState on every run that
 * is not skipped and passes the matching visibility vector to ComposeCalls.Icon_ww6aTOc. Because
 * the read happens during composition, the icon always reflects the state's current value.
 */
package dashboard;

import app.ui.ComposeCalls;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PasswordVisibilityIcon implements Function2 {
    /**
     * Must hold a Boolean; any other value, or null, fails the cast in invoke.
     */
    public final androidx.compose.runtime.MutableState visibleState;

    public PasswordVisibilityIcon(androidx.compose.runtime.MutableState mutableState) {
        this.visibleState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Skips only when the low two bits equal 2, meaning no changed inputs, and the composer
        // allows skipping; otherwise the icon is chosen again.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                // This trace key equals the key DialogIconSlots case 1 uses when it remembers this
                // lambda.
                androidx.compose.runtime.ComposerKt.traceEventStart(-449470553, changed, -1, "com.example.mediaoptimizer.presentation.dashboard.EncryptPasswordDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (DashboardScreen.kt:1776)");
            }
            // Crossed-out eye while the password is shown, plain eye while it is hidden.
            androidx.compose.ui.graphics.vector.ImageVector icon = ((Boolean) this.visibleState.getValue()).booleanValue() ? androidx.compose.material.icons.filled.VisibilityOffKt.getVisibilityOff(androidx.compose.material.icons.Icons.INSTANCE.getDefault()) : androidx.compose.material.icons.filled.VisibilityKt.getVisibility(androidx.compose.material.icons.Icons.INSTANCE.getDefault());
            ComposeCalls.Icon_ww6aTOc(icon, null, null, 0L, composer, 48, 12);
            if (androidx.compose.runtime.ComposerKt.isTraceInProgress()) {
                androidx.compose.runtime.ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
