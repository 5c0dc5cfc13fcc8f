package app.editor;

import androidx.compose.material3.SnackbarData;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/** The video editor screen's composable singletons: its snackbar, drawn by SnackbarComposable. */
public abstract class VideoEditorComposables {
    public static final ComposableLambda snackbarContent = ComposableLambdaKt.composableLambdaInstance(-1301474498, false,
            (Function3<SnackbarData, Composer, Integer, Unit>) (data, composer, changed) -> {
                SnackbarComposableKt.SnackbarComposable(data, composer, changed & 14);
                return Unit.INSTANCE;
            });
}
