/*
 * Draws the auto-mirrored Redo icon at size 18 and takes its tint from the palette according to
 * highlighted: the primary text colour when true, the disabled text colour when false.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.RedoKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.unit.Dp;

public final class RedoIconContent2 implements kotlin.jvm.functions.Function2 {
    public final PptChromePalette colors;
    /**
     * Within this class it only selects the tint.
     */
    public final boolean highlighted;

    public RedoIconContent2(boolean highlighted, PptChromePalette colors) {
        this.highlighted = highlighted;
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Runs the body unless the low two bits of changed equal 2 and the composer reports it may
        // skip; otherwise the previous icon is kept.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1253829058, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptRibbonToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:530)");
            }
            // Uses the Compose AutoMirrored icon set, whose icons flip in right-to-left layouts.
            ImageVector redo = RedoKt.getRedo(Icons.AutoMirrored.Filled.INSTANCE);
            boolean highlighted = this.highlighted;
            PptChromePalette colors = this.colors;
            // Example: highlighted false gives getTextDisabled_0d7_KjU(colors) as the tint, and
            // true gives getTextPrimary_0d7_KjU(colors); 432 and 0 are the flag arguments.
            ComposeCalls.Icon_ww6aTOc(redo, "Redo", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), highlighted ? PptChromePaletteCalls.getTextPrimary_0d7_KjU(colors) : PptChromePaletteCalls.getTextDisabled_0d7_KjU(colors), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
