/*
 * Draws the speaker-notes toggle icon for the presentation overlay, tinted by whether notes are
 * showing. The only state is one captured final flag, so a different tint requires a new instance
 * built with the new value.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.automirrored.filled.NotesKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class SpeakerNotesIcon implements kotlin.jvm.functions.Function2 {
    /**
     * True while notes are visible, which selects the highlighted tint.
     */
    public final boolean $showNotes;

    public SpeakerNotesIcon(boolean z) {
        this.$showNotes = z;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer may skip, the icon is not
        // redrawn.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1329599489, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PptPresentationModeOverlay.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (PptPowerPointWorkspace.kt:2911)");
            }
            // The label "Toggle Speaker Notes" is the same in both states; only the tint tells
            // them apart, using the selected tint when notes are shown and white otherwise.
            ComposeCalls.Icon_ww6aTOc(NotesKt.getNotes(Icons.AutoMirrored.Filled.INSTANCE), "Toggle Speaker Notes", null, this.$showNotes ? PptChromePaletteCalls.getSelectedTint_0d7_KjU() : ColorCalls.getWhite_0d7_KjU(), composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
