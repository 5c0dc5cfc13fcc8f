/*
 * Composable content that draws the auto-mirrored back arrow labelled "Close search", tinted with
 * the icon tint taken from the captured colors. It follows the Compose lambda pattern: it skips
 * the group when nothing changed, and otherwise wraps the icon call in trace start and end events
 * when tracing is active.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.compression.model.AppColors;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CloseSearchIcon implements Function2 {
    public final AppColors tint;

    public CloseSearchIcon(AppColors tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object value, Object changed) {
        Composer anim = (Composer) value;
        int duration = ((Number) changed).intValue();
        // When the low two change bits equal 2 and the composer permits skipping, the group is
        // skipped and no icon is emitted on this pass; any other value recomposes.
        if ((duration & 3) == 2 && anim.getSkipping()) {
            anim.skipToGroupEnd();
        } else {
            // Trace start and end sit under the same check, so each started trace event is ended
            // after the icon is emitted.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-557424746, duration, -1,
                        "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:330)");
            }
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.AutoMirrored.Filled.INSTANCE),
                    "Close search", null, app.ui.AppColorsCalls.getIconTint_0d7_KjU(tint), anim, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
