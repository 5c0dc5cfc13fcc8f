/*
 * Composable top bar for the presentation viewer. It builds the bar colours and top window insets,
 * then passes the bar three remembered composable slots. The first is a header built from the UI
 * state. The second is an ActionButtonContent with selector 9 that receives onNavigateBack. The
 * third is a ViewerOverlayLambda that receives the view model, the overflow-menu flag, context,
 * coroutine scope, snackbar host and status message, with selector 1. Every captured value is
 * handed straight to those child lambdas; the class itself keeps no state.
 */
package app.viewer;

import app.ui.PptChromePaletteCalls;

import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import android.content.Context;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import app.editor.ActionButtonContent;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PptViewerScaffold implements Function2 {
    public final Context $context;
    public final DocumentViewModel $pptViewModel;
    public final Function0 $onNavigateBack;
    public final MutableState<Boolean> $overflowExpanded$delegate;
    public final CoroutineScope $scope;
    public final SnackbarHostState $snackbarHostState;
    public final MutableState<String> $statusMessage$delegate;
    public final State $uiState$delegate;

    public PptViewerScaffold(State state, Function0 function0, DocumentViewModel documentViewModel, MutableState<Boolean> mutableState, Context context, CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, MutableState<String> mutableState2) {
        this.$uiState$delegate = state;
        this.$onNavigateBack = function0;
        this.$pptViewModel = documentViewModel;
        this.$overflowExpanded$delegate = mutableState;
        this.$context = context;
        this.$scope = coroutineScope;
        this.$snackbarHostState = snackbarHostState;
        this.$statusMessage$delegate = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-2139944893, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.PptViewerScreen.<anonymous> (PptViewerScreen.kt:188)");
            }
            // Only two colours are given: the container uses PptChromePaletteCalls.getSelectedTint_0d7_KjU() and the
            // title text is white. The other colour slots are passed as 0L.
            TopAppBarColors colors = ComposeCalls.topAppBarColors_zjMxDiM(PptChromePaletteCalls.getSelectedTint_0d7_KjU(), 0L, 0L, ColorCalls.getWhite_0d7_KjU(), 0L, composer, TopAppBarDefaults.$stable << 15 | 0xc06, 22);
            // The top-bar insets come from DocumentSafeArea and are passed in explicitly in the
            // insets slot, not left to the TopAppBar default.
            WindowInsets insets = DocumentSafeArea.INSTANCE.getTopBarWindowInsets(composer, 0);
            // Each slot is wrapped in rememberComposableLambda with its own fixed key. The
            // composer therefore keeps one lambda per slot across recompositions and refreshes
            // only the captured values, so the keys must stay distinct between slots.
            ComposeCalls.TopAppBar_GHTll3U(ComposableLambdaKt.rememberComposableLambda(-1110136057, true, new PptHeaderContent(this.$uiState$delegate), composer, 54), null, ComposableLambdaKt.rememberComposableLambda(1909907593, true, new ActionButtonContent(9, this.$onNavigateBack), composer, 54), ComposableLambdaKt.rememberComposableLambda(31196402, true, new ViewerOverlayLambda(this.$pptViewModel, this.$uiState$delegate, this.$overflowExpanded$delegate, this.$context, this.$scope, this.$snackbarHostState, this.$statusMessage$delegate, 1), composer, 54), 0.0f, insets, colors, null, composer, 3462, 146);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
