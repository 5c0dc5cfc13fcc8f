package app.editor;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* Composable lambda singletons of the video editor screen that the merged button lambdas read. */
public final class ComposableSingletons2 {
    /** The top bar's back arrow (VideoEditorScreen.kt:653). */
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(-1469712206, false, BackIconLambda.INSTANCE);
}
