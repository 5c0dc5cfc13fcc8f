/*
 * Composable body that shows a bold, small label of the form "Slide N of M • layout". N is the
 * slide's own slide number, M is the size of the slide list, and the last part is the slide
 * layout's display name. The color comes from the chrome palette and the type style from the
 * Material theme. The group is skipped when Compose reports nothing changed.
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
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.model.PptSlide;

import java.util.List;

public final class PptSlideCounter implements Function2 {
    /**
     * Slide whose number and layout name fill the label.
     */
    public final PptSlide slideInfo;
    /**
     * Only its size is read, as the total M.
     */
    public final List slides;
    public final PptChromePalette theme;

    public PptSlideCounter(PptSlide slideInfo, List slides, PptChromePalette theme) {
        this.slideInfo = slideInfo;
        this.slides = slides;
        this.theme = theme;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The same skip test applies: low mask bits equal to 2 with a skipping composer reuse the
        // earlier output.
        if ((((Number) changedArg).intValue() & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1344605404, ((Number) changedArg).intValue(), -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptMainStageArea.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:1545)");
            }
            PptSlide pptSlide = this.slideInfo;
            // N comes from the slide itself, not from its index in the slides list.
            int i = pptSlide.getSlideNumber();
            int size = this.slides.size();
            String str = pptSlide.getLayout().getDisplayName();
            String label = new StringBuilder("Slide ").append(i).append(" of ").append(size).append(" \u2022 ").append(str).toString();
            // Uses 8 dp horizontal and 4 dp vertical padding, the palette's active tint text
            // color, bold weight and the labelSmall style of the current Material typography.
            ComposeCalls.Text__4IGK_g(label, ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl(8), DpCalls.constructor_impl(4)), PptChromePaletteCalls.getActiveTintText_0d7_KjU(this.theme), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false, 0, 0, null, MaterialTheme.INSTANCE.getTypography(composer, MaterialTheme.$stable).getLabelSmall(), composer, 196656, 0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
