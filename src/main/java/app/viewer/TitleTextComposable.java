/*
 * Shows the current media file's name as a one-line, medium-weight title cut off with an ellipsis.
 * The name is read from a State, so the title recomposes when that state changes.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.TextOverflowCalls;

import androidx.compose.material3.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextOverflow;
import app.model.MediaFile;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Only the State holder is captured; its value is read during each composition.
 */
public final class TitleTextComposable implements Function2 {
    public final State titleState;

    public TitleTextComposable(State state) {
        this.titleState = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Skips this group when the changed flags show no change and the composer allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are emitted only while tracing, and always together.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-104105466, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ImageViewerScreen.<anonymous>.<anonymous>.<anonymous> (ImageViewerScreen.kt:158)");
            }
            MediaFile mediaFile = (MediaFile) this.titleState.getValue();
            // A null file, or a file whose name is null, falls back to an empty string, so the
            // title never renders the text "null".
            String str = mediaFile != null ? mediaFile.getName() : null;
            if (str == null) {
                str = "";
            }
            // Long names are kept to a single line and truncated with an ellipsis rather than
            // wrapped.
            ComposeCalls.Text__4IGK_g(str, null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, TextOverflowCalls.getEllipsis_gIe3tQ8(), false, 1, 0, null, null, composer, 196608, 3120, 120798);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
