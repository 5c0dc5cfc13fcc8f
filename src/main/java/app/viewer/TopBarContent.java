/*
 * Composable content that builds a top app bar whose title comes from PdfViewerTitle and whose
 * actions come from PdfTopBarActions. Colors come from the stored AppColors and insets from
 * DocumentSafeArea. Three remembered composable lambdas supply the title, a navigation button from
 * ActionButtonContent with kind 8 and onBack, and the action row. All of them go to TopAppBar in
 * one call, with no modifier and no scroll behavior. When the inputs are unchanged and the
 * composer is skipping, the whole bar is skipped.
 */
package app.viewer;

import app.ui.ComposeCalls;

import android.content.Context;

import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.material3.TopAppBarScrollBehavior;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Modifier;
import app.compression.model.AppColors;
import kotlinx.coroutines.CoroutineScope;
import app.editor.ActionButtonContent;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import androidx.compose.foundation.layout.RowScope;
import app.ui.AppColorsCalls;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class TopBarContent implements Function2 {

    public final AppColors viewModel;
    /**
     * Shared by the title and the actions lambdas, so both read the same State.
     */
    public final State scrollState;
    public final Function0 onBack;
    public final DocumentViewModel2 actions;
    public final MutableState menuOpen;
    public final Context context;
    public final CoroutineScope navigator;
    public final Function1 onPageSelect;
    public final SnackbarHostState snackbarState;
    public final MutableState titleState;

   public TopBarContent(AppColors viewModel, State scrollState, Function0 onBack, DocumentViewModel2 actions, MutableState menuOpen, Context context, CoroutineScope navigator, Function1 onPageSelect, SnackbarHostState snackbarState, MutableState titleState) {
      this.viewModel = viewModel;
      this.scrollState = scrollState;
      this.onBack = onBack;
      this.actions = actions;
      this.menuOpen = menuOpen;
      this.context = context;
      this.navigator = navigator;
      this.onPageSelect = onPageSelect;
      this.snackbarState = snackbarState;
      this.titleState = titleState;
   }

   @Override // functions.Function2
   public final Object invoke(Object composer, Object changed) {
      Composer it = (Composer) composer;
      int changedBits = ((Number) changed).intValue();
      // Skips only when the low two bits equal 2 and the composer is skipping; otherwise the bar
      // and its slot lambdas are rebuilt.
      if ((3 & changedBits) != 2 || !it.getSkipping()) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1826347881, changedBits, -1, "com.obrolor.mediaoptimizer.presentation.viewer.PdfViewerScreen.<anonymous> (PdfViewerScreen.kt:193)");
         }
         // The top-bar background color is passed first, then the primary text color three times,
         // so those three content roles share one color. The composer and a mask follow.
         TopAppBarColors topAppBarColors = ComposeCalls.topAppBarColors_zjMxDiM(AppColorsCalls.getTopBarBackground_0d7_KjU(this.viewModel), 0, AppColorsCalls.getTextPrimary_0d7_KjU(this.viewModel), AppColorsCalls.getTextPrimary_0d7_KjU(this.viewModel), AppColorsCalls.getTextPrimary_0d7_KjU(this.viewModel), it, TopAppBarDefaults.$stable << 15, 2);
         // The insets are looked up during composition on every run of this body, so the bar
         // follows whatever DocumentSafeArea reports at that moment.
         WindowInsets topBarWindowInsets = DocumentSafeArea.INSTANCE.getTopBarWindowInsets(it, 0);
         State pdfState = this.scrollState;
         // rememberComposableLambda reuses one lambda object at this call site across
         // recompositions and refreshes its body, so TopAppBar receives a stable slot. The title
         // reads viewModel and scrollState through this object.
         ComposableLambda rememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(-404848083, true, (Function2<Composer, Integer, Unit>) (c, ch) -> { PdfViewerTitleKt.PdfViewerTitle(this.viewModel, this.scrollState, c, 0); return Unit.INSTANCE; }, it, 54);
         Function0 nodeFactory = this.onBack;
         // ActionButtonContent receives kind 8 and the onBack callback; what kind 8 draws is
         // decided there.
         ComposableLambda rememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(1608997295, true, new ActionButtonContent(8, nodeFactory), it, 54);
         DocumentViewModel2 documentViewModel2 = this.actions;
         SnackbarHostState snackbarHostState = this.snackbarState;
         MutableState mutableState = this.titleState;
         MutableState mutableState2 = this.menuOpen;
         Context context = this.context;
         CoroutineScope coroutineScope = this.navigator;
         Function1 function1 = this.onPageSelect;
         // The fields copied into locals above are captured by the actions lambda. It forwards the
         // shared scroll state, menu and title states, context, coroutine scope, page callback and
         // snackbar host to PdfTopBarActions.
         ComposeCalls.TopAppBar_GHTll3U((Function2) rememberComposableLambda, (Modifier) null, (Function2) rememberComposableLambda2, (Function3) ComposableLambdaKt.rememberComposableLambda(130545432, true, (Function3<RowScope, Composer, Integer, Unit>) (row, c, ch) -> { PdfTopBarActionsKt.PdfTopBarActions(row, documentViewModel2, pdfState, mutableState2, context, coroutineScope, function1, snackbarHostState, mutableState, c, 0); return Unit.INSTANCE; }, it, 54), 0, topBarWindowInsets, topAppBarColors, (TopAppBarScrollBehavior) null, it, 3462, 146);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
         return Unit.INSTANCE;
      }
      it.skipToGroupEnd();
      return Unit.INSTANCE;
   }
}
