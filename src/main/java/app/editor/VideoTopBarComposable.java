/*
 * Composable body for the video editor's top bar. It wraps three slot contents in remembered
 * composable lambdas. These are the title row drawn with the brush and progress state, a
 * navigation button that runs the back callback, and an export action that also reads the duration
 * and playing states. They are passed to the top app bar together with colors built from the
 * container color and white. Skipping and tracing follow the same pattern as the other composable
 * bodies.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VideoTopBarComposable implements Function2 {
    /**
     * Packed color value used as the bar's container color.
     */
    public final long containerColor;
    public final Brush brush;
    public final State progressState;
    public final Function0 onBack;
    public final State durationState;
    public final MutableState isPlayingState;

    public VideoTopBarComposable(long j, Brush brush, State state, Function0 onBack, State state2, MutableState mutableState) {
        this.containerColor = j;
        this.brush = brush;
        this.progressState = state;
        this.onBack = onBack;
        this.durationState = state2;
        this.isPlayingState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1880486031, changed, -1, "com.example.mediaoptimizer.presentation.editor.VideoEditorScreen.<anonymous> (VideoEditorScreen.kt:622)");
            }
            Brush brush = this.brush;
            State state = this.progressState;
            // Each lambda is remembered under a fixed key, so the same instance survives
            // recomposition. The captured brush and state are read only when the slot runs.
            ComposableLambda titleLambda = ComposableLambdaKt.rememberComposableLambda(201427795, true, (Function2<Composer, Integer, Unit>) (titleComposer, titleChanged) -> { VideoEditorTitleRowKt.VideoEditorTitleRow(brush, state, titleComposer, 0); return Unit.INSTANCE; }, composer, 54);
            // The navigation slot is built from ActionButtonContent with kind 1 and the back
            // callback.
            ComposableLambda navigationIconLambda = ComposableLambdaKt.rememberComposableLambda(-1656980267, true, new ActionButtonContent(1, this.onBack), composer, 54);
            // The export action gets the row scope supplied by the bar's actions slot, along with
            // the brush and the progress, duration and playing states.
            ComposableLambda actionsLambda = ComposableLambdaKt.rememberComposableLambda(2082844478, true, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, Unit>) (row, actionsComposer, actionsChanged) -> { ExportActionKt.ExportAction(row, brush, state, this.durationState, this.isPlayingState, actionsComposer, 0); return Unit.INSTANCE; }, composer, 54);
            TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
            long white = ColorCalls.getWhite_0d7_KjU();
            int colorsChanged = TopAppBarDefaults.$stable << 15 | 0xc06;
            // The title, navigation and actions slots go into the bar with colors made from the
            // container color and white.
            ComposeCalls.TopAppBar_GHTll3U((Function2) titleLambda, null, (Function2) navigationIconLambda, (kotlin.jvm.functions.Function3) actionsLambda, 0.0f, null, ComposeCalls.topAppBarColors_zjMxDiM(this.containerColor, 0L, 0L, white, 0L, composer, colorsChanged, 22), null, composer, 3462, 178);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
