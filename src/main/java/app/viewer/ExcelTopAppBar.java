/*
 * Builds the spreadsheet screen's top app bar each time the composer invokes it. It creates the
 * bar colours, reads top-bar insets from DocumentSafeArea, and wraps three pieces of content in
 * remembered composable lambdas: a SpreadsheetTitleBar over titleState, a navigation button from
 * ActionButtonContent with navigationAction, and the action row. The action row hands the view
 * model, focus manager, the editing, dirty, saving and pageIndex states, the context, the
 * CoroutineScope in uiState and the snackbar host to ViewerMenuLambdaKt.ExcelViewerTopBarActions,
 * so those states are shared with whoever built this object rather than owned here.
 */
package app.viewer;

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
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.focus.FocusManager;
import androidx.compose.ui.graphics.Color;
import app.editor.ActionButtonContent;

public final class ExcelTopAppBar implements kotlin.jvm.functions.Function2 {
    public final State titleState;
    public final kotlin.jvm.functions.Function0 navigationAction;
    public final SheetViewModel viewModel;
    public final FocusManager focusManager;
    public final MutableState editing;
    public final MutableState dirty;
    public final MutableState saving;
    public final Context context;
    /**
     * Holds a CoroutineScope, which the action row receives as its scope argument.
     */
    public final kotlinx.coroutines.CoroutineScope uiState;
    public final SnackbarHostState snackbarHostState;
    public final MutableState pageIndex;

    public ExcelTopAppBar(State titleState, kotlin.jvm.functions.Function0 navigationAction, SheetViewModel viewModel, FocusManager focusManager, MutableState editing, MutableState dirty, MutableState saving, Context context, kotlinx.coroutines.CoroutineScope uiState, SnackbarHostState snackbarHostState, MutableState pageIndex) {
        this.titleState = titleState;
        this.navigationAction = navigationAction;
        this.viewModel = viewModel;
        this.focusManager = focusManager;
        this.editing = editing;
        this.dirty = dirty;
        this.saving = saving;
        this.context = context;
        this.uiState = uiState;
        this.snackbarHostState = snackbarHostState;
        this.pageIndex = pageIndex;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Runs the body unless the low two bits of changed equal 2 and the composer reports that
        // it may skip; otherwise skipToGroupEnd keeps the earlier bar.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(420773348, changed, -1, "com.obrolor.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:308)");
            }
            // brandGreen goes in the first colour slot and white in the fourth; the zero longs and
            // the trailing 22 are passed unchanged to topAppBarColors_zjMxDiM.
            TopAppBarColors colors = ComposeCalls.topAppBarColors_zjMxDiM(ExcelViewerScreenKt.brandGreen, 0L, 0L, ColorCalls.getWhite_0d7_KjU(), 0L, composer, TopAppBarDefaults.$stable << 15 | 0xc06, 22);
            WindowInsets topBarWindowInsets = DocumentSafeArea.INSTANCE.getTopBarWindowInsets(composer, 0);
            // Copied into a local so that the title lambda and the action row capture the same
            // State.
            State state = this.titleState;
            // rememberComposableLambda keeps one lambda under this fixed key across
            // recompositions, so the title content is not created as a new object on every pass.
            ComposableLambda titleLambda = ComposableLambdaKt.rememberComposableLambda(-1790443096, true, (kotlin.jvm.functions.Function2<Composer, Integer, kotlin.Unit>) (c, ch) -> {
                new SpreadsheetTitleBar(state).Content(c, 0);
                return kotlin.Unit.INSTANCE;
            }, composer, 54);
            ComposableLambda navigationIconLambda = ComposableLambdaKt.rememberComposableLambda(536719274, true, new ActionButtonContent(6, this.navigationAction), composer, 54);
            // These locals give the action-row lambda below effectively final values to capture.
            SheetViewModel sheetViewModel = this.viewModel;
            SnackbarHostState snackbarHostState = this.snackbarHostState;
            MutableState pageIndex = this.pageIndex;
            FocusManager focusManager = this.focusManager;
            MutableState editing = this.editing;
            MutableState dirty = this.dirty;
            MutableState saving = this.saving;
            Context context = this.context;
            kotlinx.coroutines.CoroutineScope coroutineScope = this.uiState;
            // Title, navigation icon and action row are passed in that order with the insets and
            // colours built above; the second and eighth arguments are null and the fifth is 0.0f.
            ComposeCalls.TopAppBar_GHTll3U((kotlin.jvm.functions.Function2) titleLambda, null, (kotlin.jvm.functions.Function2) navigationIconLambda, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(1151523411, true, (kotlin.jvm.functions.Function3<androidx.compose.foundation.layout.RowScope, Composer, Integer, kotlin.Unit>) (row, c, ch) -> {
                ViewerMenuLambdaKt.ExcelViewerTopBarActions(row, sheetViewModel, focusManager, state, editing, dirty, saving, context, coroutineScope, snackbarHostState, pageIndex, c, ch & 14, 0);
                return kotlin.Unit.INSTANCE;
            }, composer, 54), 0.0f, topBarWindowInsets, colors, null, composer, 3462, 146);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
