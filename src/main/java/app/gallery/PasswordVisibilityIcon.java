/*
 * Draws the trailing icon of a password field in the vault add-password dialog. It shows a
 * crossed-out eye while the shared Boolean state is true and a plain eye while it is false.
 * Because the state is read during composition, flipping it recomposes this icon.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.material.icons.filled.VisibilityOffKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.graphics.vector.ImageVector;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PasswordVisibilityIcon implements Function2 {
    /**
     * The visibility flag shared with the field that toggles it.
     */
    public final MutableState<Boolean> $visibility;

    public PasswordVisibilityIcon(final MutableState mutableState) {
        this.$visibility = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        final Composer composer = (Composer) obj;
        final int intValue = ((Number) obj2).intValue();
        // Skips the body when the changed flags' low two bits equal 2 and skipping is allowed.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1914916304, intValue, -1,
                        "com.example.mediaoptimizer.presentation.gallery.VaultAddPasswordDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2156)");
            }

            final ImageVector icon;
            // The value is unboxed, so the state must hold a non-null Boolean.
            if ((Boolean) this.$visibility.getValue()) {
                icon = VisibilityOffKt.getVisibilityOff(Icons.INSTANCE.getDefault());
            } else {
                icon = VisibilityKt.getVisibility(Icons.INSTANCE.getDefault());
            }

            // Passes no content description, so accessibility services get no label for the icon,
            // and leaves the modifier and tint at their defaults.
            ComposeCalls.Icon_ww6aTOc(icon, null, null, 0L, composer, 48, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
