/*
 * Composable content that draws the default Material Info icon at 32 dp, tinted with the stored
 * colour and with no content description. It skips drawing when the composer can skip and no
 * change is signalled, and it wraps the draw in trace markers only while tracing.
 */
package app.ui.components;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import kotlin.Unit;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.InfoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class InfoIconContent implements kotlin.jvm.functions.Function2 {
    /**
     * Packed Compose colour passed straight to the icon as its tint.
     */
    public final long tint;

    public InfoIconContent(long tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(681336608, changed, -1, "com.example.mediaoptimizer.presentation.components.MediaDetailsDialog.<anonymous> (MediaDetailsDialog.kt:123)");
            }
            ImageVector vector = InfoKt.getInfo(Icons.INSTANCE.getDefault());
            // 32 is turned into a Dp value and applied as a fixed size on an empty Modifier.
            Modifier size = ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(32));
            ComposeCalls.Icon_ww6aTOc(vector, null, size, this.tint, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
