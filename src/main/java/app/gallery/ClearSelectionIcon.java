/*
 * Draws a close-shaped icon labelled "Clear selection" as a composable body that takes a Composer
 * and a change-flags integer and returns kotlin.Unit.INSTANCE. The class holds no fields, so one
 * shared INSTANCE serves every call.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CloseKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class ClearSelectionIcon implements kotlin.jvm.functions.Function2 {
    public static final ClearSelectionIcon INSTANCE = new ClearSelectionIcon();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer allows skipping, the
        // previous output is kept and nothing is redrawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-325026488, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-2.<anonymous> (GalleryScreen.kt:383)");
            }
            ImageVector close = CloseKt.getClose(Icons.INSTANCE.getDefault());
            // The colour is a fixed value rather than one read from the theme, so it stays the
            // same when the theme changes.
            long jColor = ColorKt.Color(4293348412L);
            ComposeCalls.Icon_ww6aTOc(close, "Clear selection", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(20)), jColor, composer, 3504, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
