/*
 * Renders a bold "Slide N" label for one PptSlide, using labelLarge typography and the static
 * light background colour from PptChromePaletteCalls as the text colour.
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
import app.model.PptSlide;

public final class SlideLabel implements kotlin.jvm.functions.Function2 {
    /**
     * Read on every draw, so the label shows whatever number the slide reports at composition
     * time.
     */
    public final PptSlide slide;

    public SlideLabel(PptSlide slide) {
        this.slide = slide;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The label is redrawn unless the low two bits of changed equal 2 and the composer reports
        // that it may skip.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(950979514, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.SlideEditDialog.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptViewerScreen.kt:503)");
            }
            // The text is built by concatenation, so a slide whose getSlideNumber returns 3 shows
            // "Slide 3". Padding is built from 10 and 4, and the colour comes from the static
            // getLightBackground_0d7_KjU rather than from an instance palette.
            ComposeCalls.Text__4IGK_g("Slide " + this.slide.getSlideNumber(), ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(10), DpCalls.constructor_impl(4)), PptChromePaletteCalls.getLightBackground_0d7_KjU(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelLarge(), composer, 197040, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
