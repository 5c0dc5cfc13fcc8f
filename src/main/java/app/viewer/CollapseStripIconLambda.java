/*
 * Composable content for a slide strip's collapse control. It draws the auto-mirrored left arrow
 * at 18 dp with the description "Collapse slide strip", tinted with the secondary text colour of
 * the captured PptChromePalette. It skips itself when Compose allows.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeftKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

public final class CollapseStripIconLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Source of the tint; it is read on each draw, so the colour comes from whichever palette
     * instance was captured.
     */
    public final PptChromePalette $theme;

    public CollapseStripIconLambda(PptChromePalette theme) {
        this.$theme = theme;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        // Same skip rule as the other icon content: when the low two bits equal 2 and the composer
        // is skipping, the earlier output stays in place.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(622416339, changed, -1, "com.example.mediaoptimizer.presentation.viewer.PptTabletThumbnailSidebar.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:1005)");
            }
            // The auto-mirrored icon set flips the arrow in right-to-left layouts. The 18 dp size
            // goes through a size modifier, and the tint through the palette getter.
            ComposeCalls.Icon_ww6aTOc(KeyboardArrowLeftKt.getKeyboardArrowLeft(Icons.AutoMirrored.Filled.INSTANCE), "Collapse slide strip", ModifierCalls.size_3ABfNKs(Modifier.Companion, DpCalls.constructor_impl(18)), PptChromePaletteCalls.getTextSecondary_0d7_KjU(this.$theme), composer, 432, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
