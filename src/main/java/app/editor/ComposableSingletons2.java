package app.editor;

import androidx.compose.material3.SnackbarData;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/* Composable lambda singletons of the video editor screen that the merged button lambdas read. */
public final class ComposableSingletons2 {
    /** The top bar's back arrow (VideoEditorScreen.kt:653). */
    public static final ComposableLambda lambdaOne = ComposableLambdaKt.composableLambdaInstance(-1469712206, false, BackIconLambda.INSTANCE);
    /** The export dialog's "Overwrite Original" label (VideoEditorScreen.kt:1704). */
    public static final ComposableLambda singleton11 = ComposableLambdaKt.composableLambdaInstance(1704, false,
            (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, androidx.compose.runtime.Composer, Integer, kotlin.Unit>) (scope, composer, changed) -> {
                OverwriteButtonContentKt.OverwriteButtonContent(scope, composer, changed & 14);
                return kotlin.Unit.INSTANCE;
            });
    /** The snackbar (VideoEditorScreen.kt:612), drawn by SnackbarComposable. */
    public static final ComposableLambda snackbarContent = ComposableLambdaKt.composableLambdaInstance(-1301474498, false,
            (Function3<SnackbarData, Composer, Integer, Unit>) (data, composer, changed) -> {
                SnackbarComposableKt.SnackbarComposable(data, composer, changed & 14);
                return Unit.INSTANCE;
            });
}
