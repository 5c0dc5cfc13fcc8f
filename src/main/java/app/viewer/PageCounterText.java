/*
 * Shows a bold white "current / total" counter for the image viewer and reads two states each time
 * it runs. The page index comes from one state through ImageViewerScreenKt.stateToInt, and the
 * total is the size of the list in the other. Because both states are read here, a change to
 * either one recomposes this text.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;
import app.ui.DpCalls;
import app.ui.ModifierCalls;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Dp;

import java.util.List;

public final class PageCounterText implements kotlin.jvm.functions.Function2 {
    /**
     * Holds the zero-based page index, read only through stateToInt.
     */
    public final State $pageIndex$delegate;
    /**
     * Holds a List whose size is shown as the total.
     */
    public final State $pages$delegate;

    public PageCounterText(State state, State state2) {
        this.$pageIndex$delegate = state;
        this.$pages$delegate = state2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-721481523, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ImageViewerScreen.<anonymous>.<anonymous> (ImageViewerScreen.kt:241)");
            }
            // The index is zero-based, so index 2 of 5 pages shows "3 / 5". No clamp is applied,
            // so an empty list with index 0 shows "1 / 0".
            String pageNumber = String.valueOf(ImageViewerScreenKt.stateToInt(this.$pageIndex$delegate) + 1);
            // Padding is 16dp horizontally and 8dp vertically, with bold weight applied over the
            // theme's bodyMedium style.
            ComposeCalls.Text__4IGK_g(pageNumber + " / " + ((List) this.$pages$delegate.getValue()).size(), ModifierCalls.padding_VpY3zN4(Modifier.Companion, DpCalls.constructor_impl( 16), DpCalls.constructor_impl( 8)), ColorCalls.getWhite_0d7_KjU(), 0L, null, FontWeight.Companion.getBold(), null, 0L, null, null, 0L, 0, false,  0,  0, null, MaterialTheme.INSTANCE.getTypography(composer,  MaterialTheme.$stable).getBodyMedium(), composer, 197040,  0, 65496);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
