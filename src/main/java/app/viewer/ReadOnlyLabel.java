/*
 * Renders the text "Read Only" in semi-bold with MaterialTheme's labelSmall style, coloured by the
 * active tint of the palette given at construction.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

public final class ReadOnlyLabel implements kotlin.jvm.functions.Function2 {
    /**
     * Read on every draw, so the text colour follows this palette's active tint.
     */
    public final PptChromePalette colors;

    public ReadOnlyLabel(PptChromePalette colors) {
        this.colors = colors;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The label is rebuilt unless the low two bits of changed equal 2 and the composer allows
        // skipping; in that case skipToGroupEnd keeps the previous text.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-948140347, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptRibbonToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:549)");
            }
            // Padding is built from 8 and 4 through DpCalls in padding_VpY3zN4's argument order;
            // the many 0L, null and 0 arguments are passed as zero or null, and the typography is
            // read from MaterialTheme on each composition.
            ComposeCalls.Text__4IGK_g("Read Only", ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(8), DpCalls.constructor_impl(4)), PptChromePaletteCalls.getActiveTintText_0d7_KjU(this.colors), 0L, null, FontWeight.Companion.getSemiBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 196662, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
