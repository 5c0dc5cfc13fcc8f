/*
 * Title content for the video player screen. It reads a nullable MediaFile from the held state and
 * shows the file's name as one line of medium-weight text, ending in an ellipsis when the name is
 * too long.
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

public final class TitleTextComposable2 implements Function2 {
    /**
     * Holds a MediaFile or null. Reading it during composition makes Compose redraw the title when
     * the value changes.
     */
    public final State uiState;

    public TitleTextComposable2(State state) {
        this.uiState = state;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1097427944, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.VideoPlayerScreen.<anonymous>.<anonymous>.<anonymous> (VideoPlayerScreen.kt:461)");
            }
            MediaFile mediaFile = (MediaFile) this.uiState.getValue();
            String name;
            // A missing file and a null name both fall back to an empty string, so Text never
            // receives null. With no file, the title is blank.
            if (mediaFile == null || (name = mediaFile.getName()) == null) {
                name = "";
            }
            int ellipsis_gIe3tQ8 = TextOverflowCalls.getEllipsis_gIe3tQ8();
            // Ellipsis overflow is combined with soft wrap off and a maximum of one line. A long
            // name is therefore cut at the end of the first line and finished with an ellipsis,
            // never wrapped onto a second.
            ComposeCalls.Text__4IGK_g(name, null, 0L, 0L, null, FontWeight.Companion.getMedium(), null, 0L, null, null, 0L, ellipsis_gIe3tQ8, false, 1, 0, null, null, composer, 196608, 3120, 120798);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
