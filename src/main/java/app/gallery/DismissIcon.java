/*
 * Draws a small close icon labelled "Dismiss" in the secondary text colour of the app colours read
 * from the composition. It is a stateless composable body shared through INSTANCE.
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
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;
import app.compression.model.AppColors;
import app.compression.model.AppTheme;

public final class DismissIcon implements kotlin.jvm.functions.Function2 {
    public static final DismissIcon INSTANCE = new DismissIcon();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the flag bits equal 2 and skipping is allowed, the whole body is skipped, including
        // the colour lookup.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(853230535, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.ComposableSingletons$GalleryScreenKt.lambda-22.<anonymous> (GalleryScreen.kt:2462)");
            }
            ImageVector close = CloseKt.getClose(Icons.INSTANCE.getDefault());
            if (ComposerKt.isTraceInProgress()) {
                // A nested trace pair wraps only the read of the colours, and it closes before the
                // outer pair does.
                ComposerKt.traceEventStart(714988252, 6, -1, "com.example.mediaoptimizer.ui.theme.MediaOptoTheme.<get-colors> (Theme.kt:182)");
            }
            // Reading AppTheme.LocalAppColors through consume ties this icon to the nearest
            // provided colours, so it recomposes when they change.
            AppColors appColors = (AppColors) composer.consume(AppTheme.LocalAppColors);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            long j = app.ui.AppColorsCalls.getTextSecondary_0d7_KjU(appColors);
            // The size is built from 16 through DpCalls.constructor_impl, which is smaller than
            // the 20 used by the clear-selection icon.
            ComposeCalls.Icon_ww6aTOc(close, "Dismiss", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(16)), j, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
