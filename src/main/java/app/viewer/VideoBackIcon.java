/*
 * Draws the default Material back-arrow icon for the video player as a fixed composable block. It
 * passes "Back" and ColorCalls.getWhite_0d7_KjU() with the image, the same arguments ImageBackIcon
 * uses, but under its own trace key.
 */
package app.viewer;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.ArrowBackKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.Color;

public final class VideoBackIcon implements kotlin.jvm.functions.Function2 {
    public static final VideoBackIcon INSTANCE = new VideoBackIcon();

    public VideoBackIcon() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // When the low two flag bits equal 2 and the composer can skip, the group is closed
        // without emitting the icon.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                // Tracing is optional here: the start call and the end call run only while a trace
                // is in progress, each behind its own check.
                ComposerKt.traceEventStart(143888967, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ComposableSingletons$VideoPlayerScreenKt.lambda-1.<anonymous> (VideoPlayerScreen.kt:476)");
            }
            ComposeCalls.Icon_ww6aTOc(ArrowBackKt.getArrowBack(Icons.INSTANCE.getDefault()), "Back", null, ColorCalls.getWhite_0d7_KjU(), composer, 3120, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
