/*
 * Draws a 20 dp vertical-dots icon labelled "Document options". Its tint comes from the AppColors
 * the instance was built with, so the icon color follows that palette.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.MoreVertKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;
import app.compression.model.AppColors;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class MoreOptionsIconLambda implements Function2 {
    /**
     * Palette used only for its icon tint, which is fetched again on each run of the body.
     */
    public final AppColors $colors;

    public MoreOptionsIconLambda(AppColors appColors) {
        this.$colors = appColors;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // Unchanged bits and a skipping composer mean the last icon output stands.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1868810016, changed, -1, "com.samplesoft.mediaoptimizer.presentation.gallery.DocumentListItem.<anonymous>.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:2625)");
            }
            // Default mask 0 marks no argument as defaulted, so both the 20 dp size modifier and
            // the palette tint reach the icon.
            ComposeCalls.Icon_ww6aTOc(MoreVertKt.getMoreVert(Icons.INSTANCE.getDefault()), "Document options", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(20)), app.ui.AppColorsCalls.getIconTint_0d7_KjU(this.$colors), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
