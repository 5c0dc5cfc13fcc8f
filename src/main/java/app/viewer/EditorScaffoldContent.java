/*
 * Builds the editor's top app bar by choosing its colors, fetching its window insets and handing
 * three remembered composable slots (title, navigation icon and actions) to TopAppBar. The
 * captured fields are passed unchanged into those slot lambdas, so selection mode, the palette and
 * the app colors style all three the same way. The view model, context, menu and sheet states,
 * coroutine scope and snackbar host reach only the actions slot. Each slot is remembered under its
 * own key, so it keeps the same lambda instance across recompositions.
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
import androidx.compose.ui.graphics.Color;

import app.compression.model.AppColors;

public final class EditorScaffoldContent implements kotlin.jvm.functions.Function2 {
    /**
     * When true, the bar uses the selected tint behind a white title, overriding both the palette
     * and the app colors.
     */
    public final boolean $selectionMode;
    /**
     * Outside selection mode, true picks the palette's chrome surface and text, and false falls
     * back to the app colors.
     */
    public final boolean $useLightForeground;
    public final WordViewerPalette $palette;
    public final AppColors $settings;
    /**
     * Not used for the bar colors here; it is only handed to the title and actions slots.
     */
    public final long $currentAccentColor;
    public final State $screenState;
    public final String $title;
    /**
     * Given to the navigation icon slot only.
     */
    public final kotlin.jvm.functions.Function0 $onBack;
    public final DocumentEditorViewModel $viewModel;
    public final Context $context;
    /**
     * This state and the sheet state below go only to the actions slot, along with the scope and
     * snackbar host.
     */
    public final MutableState $showMenu$delegate;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final SnackbarHostState $snackbarState;
    public final MutableState $showSheet$delegate;

    public EditorScaffoldContent(boolean selectionMode, boolean useLightForeground, WordViewerPalette wordViewerPalette, AppColors appColors, long accentColor, State state, String str, kotlin.jvm.functions.Function0 onBack, DocumentEditorViewModel documentEditorViewModel, Context context, MutableState mutableState, kotlinx.coroutines.CoroutineScope coroutineScope, SnackbarHostState snackbarHostState, MutableState mutableState2) {
        this.$selectionMode = selectionMode;
        this.$useLightForeground = useLightForeground;
        this.$palette = wordViewerPalette;
        this.$settings = appColors;
        this.$currentAccentColor = accentColor;
        this.$screenState = state;
        this.$title = str;
        this.$onBack = onBack;
        this.$viewModel = documentEditorViewModel;
        this.$context = context;
        this.$showMenu$delegate = mutableState;
        this.$scope = coroutineScope;
        this.$snackbarState = snackbarHostState;
        this.$showSheet$delegate = mutableState2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer may skip, the whole bar
        // group is reused and none of the slots are rebuilt.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-488673229, intValue, -1, "com.obrolor.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous> (DocumentEditorScreen.kt:417)");
            }
            TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
            AppColors settings = this.$settings;
            WordViewerPalette palette = this.$palette;
            boolean useLightForeground = this.$useLightForeground;
            boolean selectionMode = this.$selectionMode;
            // Container and title colors: selection mode first, then the palette, then the app colors
            TopAppBarColors topAppBarColors = ComposeCalls.topAppBarColors_zjMxDiM(selectionMode ? PptWorkspaceUi.selectedTint : useLightForeground ? palette.chromeSurface : settings.surface, 0L, 0L, selectionMode ? ColorCalls.getWhite_0d7_KjU() : useLightForeground ? palette.chromeText : settings.onSurface, 0L, composer, TopAppBarDefaults.$stable << 15, 22);
            // The bar's insets come from DocumentSafeArea instead of the TopAppBar default.
            WindowInsets topBarWindowInsets = DocumentSafeArea.getTopBarWindowInsets(composer);
            ComposableLambda titleLambda = ComposableLambdaKt.rememberComposableLambda(220850415, true, new EditorTitleContent(this.$selectionMode, this.$useLightForeground, this.$palette, this.$settings, this.$currentAccentColor, this.$screenState, this.$title), composer, 54);
            ComposableLambda navigationIconLambda = ComposableLambdaKt.rememberComposableLambda(-1853170387, true, new EditorNavigationIcon(this.$onBack, this.$selectionMode, this.$useLightForeground, this.$palette, this.$settings), composer, 54);
            // Only the actions slot receives the view model, context, both visibility states, the
            // scope and the snackbar host.
            ComposeCalls.TopAppBar_GHTll3U(titleLambda, null, navigationIconLambda, ComposableLambdaKt.rememberComposableLambda(663789732, true, new EditorTopBarActions(this.$selectionMode, this.$viewModel, this.$context, this.$screenState, this.$useLightForeground, this.$palette, this.$settings, this.$currentAccentColor, this.$showMenu$delegate, this.$scope, this.$snackbarState, this.$showSheet$delegate), composer, 54), 0.0f, topBarWindowInsets, topAppBarColors, null, composer, 3462, 146);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
