/*
 * Draws an 18dp close icon labelled "Clear search", tinted with the secondary text color from the
 * AppColors it holds; Compose calls it with the current composer and change flags.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.compression.model.AppColors;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ClearSearchIconComposable implements Function2 {
    public final AppColors colors;

    public ClearSearchIconComposable(AppColors colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of the change flags equal 2 and the composer allows skipping,
        // nothing this lambda reads has changed, so the icon drawn last time is kept and nothing
        // is emitted.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Start and end of the trace event are each guarded by the same check, so tracing
            // costs nothing when it is off.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(409057528, changed, -1, "com.obrolor.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:301)");
            }
            ImageVector close = CloseKt.getClose(Icons.INSTANCE.getDefault());
            // The tint is looked up from colors each time the body runs rather than stored, so it
            // follows whatever that AppColors instance reports.
            long tint = app.ui.AppColorsCalls.getTextSecondary_0d7_KjU(colors);
            // The content description lets accessibility services announce the icon, and the size
            // modifier fixes it at 18 by 18 whatever its parent offers.
            ComposeCalls.Icon_ww6aTOc(close, "Clear search", ModifierCalls.size_3ABfNKs(Modifier.Companion, 18.0f), tint, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
