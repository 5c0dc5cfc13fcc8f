/*
 * Draws a check mark in the selected tint when the captured slide's layout is the captured
 * expected layout, and draws nothing otherwise. Both values are fixed at construction, so the mark
 * reflects the slide as it was when this instance was built. The layouts are compared by
 * reference.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.CheckKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import app.model.PptSlide;
import app.model.SlideLayout;

public final class CheckmarkIcon implements kotlin.jvm.functions.Function2 {
    /**
     * Slide whose layout is tested; may be null.
     */
    public final PptSlide current;

    /**
     * Layout this instance marks; compared with == against the slide's layout.
     */
    public final SlideLayout expected;

    public CheckmarkIcon(PptSlide current, SlideLayout expected) {
        this.current = current;
        this.expected = expected;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        Composer composer = (Composer) $composer;
        int intValue = ((Number) $changed).intValue();
        // A changed mask whose low bits are 2, on a skipping composer, means nothing changed, so
        // the previous output is kept.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-551641796, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PptRibbonToolbar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:611)");
            }
            // With no slide, the tested layout is null, so the check still appears when expected
            // is also null.
            PptSlide slide = this.current;
            // Mark the layout entry that matches the current slide's layout
            if ((slide != null ? slide.getLayout() : null) == this.expected) {
                // The icon has no content description, so accessibility treats it as decorative.
                ComposeCalls.Icon_ww6aTOc(CheckKt.getCheck(Icons.INSTANCE.getDefault()), null, null, PptChromePaletteCalls.getSelectedTint_0d7_KjU(), composer, 3120, 4);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
