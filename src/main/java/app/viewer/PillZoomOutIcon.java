/*
 * Draws the minus icon inside the zoom control pill, at the same 16 dp size and chromeText tint as
 * the pill's plus icon so the two controls match.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.RemoveKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class PillZoomOutIcon implements Function2 {
    /**
     * Palette captured at construction whose chromeText colour tints the icon.
     */
    public final /* synthetic */ WordViewerPalette $theme;

    public PillZoomOutIcon(WordViewerPalette wordViewerPalette) {
        this.$theme = wordViewerPalette;
    }

    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skipped via skipToGroupEnd only when the low two bits of the changed flags equal 2 and
        // the composer reports it is skipping; otherwise it redraws.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(770324214, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ZoomControlPill.<anonymous>.<anonymous>.<anonymous> (DocumentEditorScreen.kt:1868)");
            }
            // "Zoom out" is the accessible label, and the size modifier pins the icon to 16 dp.
            ComposeCalls.Icon_ww6aTOc(RemoveKt.getRemove(Icons.INSTANCE.getDefault()), "Zoom out", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(16)), this.$theme.chromeText, composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
