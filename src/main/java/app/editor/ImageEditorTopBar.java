/*
 * Composable content for the image editor's top bar. When not skipped, it builds two remembered
 * composable lambdas, one from ActionButtonContent with onBack and one from ComposeScreenLambda
 * with the view model and the edit, save, menu, loading and changes states. It then picks black
 * and white bar colors and passes the singleton lambda, both remembered lambdas and the colors to
 * TopAppBar. The states are only captured here and read inside those lambdas, so the bar's
 * contents follow them on recomposition.
 */
package app.editor;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ImageEditorTopBar implements Function2 {
    public final kotlin.jvm.functions.Function0 onBack;
    public final State hasChanges;
    public final MutableState editState;
    public final ImageEditorViewModel viewModel;
    public final MutableState showMenu;
    public final State canSave;
    public final State isLoading;

    public ImageEditorTopBar(kotlin.jvm.functions.Function0 onBackAction, ImageEditorViewModel vm, MutableState mutableState, State stateCanSave, MutableState mutableState2, State isLoadingState, State changesState) {
        this.onBack = onBackAction;
        this.viewModel = vm;
        this.editState = mutableState;
        this.canSave = stateCanSave;
        this.showMenu = mutableState2;
        this.isLoading = isLoadingState;
        this.hasChanges = changesState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int flags = ((Number) obj2).intValue();
        // Compose skip check: when the low two bits of the change flags equal 2 and the composer
        // allows skipping, the whole group is skipped and nothing below runs.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            // Trace start and end are both guarded by the same check, so they pair up only while
            // tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(988942035, flags, -1, "com.obrolor.mediaoptimizer.presentation.editor.ImageEditorScreen.<anonymous> (ImageEditorScreen.kt:183)");
            }
            ComposableLambda composableLambda = ComposableSingletons.lambdaOne;
            kotlin.jvm.functions.Function0 onBackCallback = this.onBack;
            // rememberComposableLambda keeps one lambda instance per key across recompositions
            // while updating what it captures, so TopAppBar does not get a new lambda each time.
            Function2 title = ComposableLambdaKt.rememberComposableLambda(1639203097, true, new ActionButtonContent(0, onBackCallback), composer, 54);

            ImageEditorViewModel vm = this.viewModel;
            State loadingState = this.isLoading;
            State changesState = this.hasChanges;
            MutableState editObj = this.editState;
            State canSaveState = this.canSave;
            MutableState menuState = this.showMenu;

            kotlin.jvm.functions.Function3 actions = ComposableLambdaKt.rememberComposableLambda(-1939411838, true, new ComposeScreenLambda(vm, editObj, canSaveState, menuState, loadingState, changesState), composer, 54);

            long black = ColorCalls.getBlack_0d7_KjU();
            long white = ColorCalls.getWhite_0d7_KjU();
            TopAppBarColors colors = ComposeCalls.topAppBarColors_zjMxDiM(black, 0L, 0L, white, 0L, composer, TopAppBarDefaults.$stable << 15 | 0xc06, 22);

            // The singleton lambda goes first and the onBack content third; the title variable
            // name does not match the slot it fills.
            ComposeCalls.TopAppBar_GHTll3U((Function2) composableLambda, null, title, actions, 0.0f, null, colors, null, composer, 3462, 178);

            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
