/*
 * Composable lambda that draws the auto-mirrored Undo icon at 18 dp in the ribbon toolbar. It
 * tints the icon with the palette's primary text color when enabled and its disabled text color
 * otherwise. Because the enabled flag and palette are captured, a changed value needs a new
 * instance.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.UndoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class UndoIconLambda implements kotlin.jvm.functions.Function2 {
    public final boolean $enabled;
    public final PptChromePalette $toolbarState;

    public UndoIconLambda(boolean z, PptChromePalette pptChromePalette) {
        this.$enabled = z;
        this.$toolbarState = pptChromePalette;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int i) {
        // When the flags report unchanged parameters and the composer is skipping, the icon group
        // is skipped and the previous drawing stays.
        if ((i & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(779440647, i, -1, "com.example.mediaoptimizer.presentation.viewer.PptRibbonToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:518)");
            }
            ImageVector undo = UndoKt.getUndo(Icons.AutoMirrored.Filled.INSTANCE);
            // Both colors are read from the captured PptChromePalette, so the icon's color follows
            // the same palette as the text around it.
            long color = this.$enabled ? PptChromePaletteCalls.getTextPrimary_0d7_KjU(this.$toolbarState) : PptChromePaletteCalls.getTextDisabled_0d7_KjU(this.$toolbarState);
            // "Undo" goes in the description argument, and the size modifier fixes the icon at 18
            // dp square. 432 and 0 are forwarded as flag words.
            ComposeCalls.Icon_ww6aTOc(undo, "Undo", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), color, $composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
    }
}
