/*
 * Draws the default search icon at 20dp, tinted with the color value given to the constructor, and
 * gives it no content description.
 */
package app.gallery;

import app.ui.ComposeCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SearchKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SearchIconComposable implements Function2 {
    public final long tint;

    public SearchIconComposable(long tint) {
        this.tint = tint;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skips drawing when the change flags report nothing changed and the composer allows
        // skipping; the tint is the only captured value.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1524741039, changed, -1, "com.obrolor.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:291)");
            }
            long tintNow = tint;
            // Passing null as the description makes accessibility services treat the icon as
            // decorative.
            ComposeCalls.Icon_ww6aTOc(SearchKt.getSearch(Icons.INSTANCE.getDefault()), null, ModifierCalls.size_3ABfNKs(Modifier.Companion, 20.0f), tintNow, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
