/*
 * Builds the gallery's top app bar from shared state handed over by the screen. Each branch wraps
 * its title, navigation and action slots in remembered composable lambdas built from the same view
 * model, colours and states, so the slot objects survive recomposition. The search branch also
 * remembers a focus requester and launches a one-time effect that uses it together with the
 * keyboard controller.
 */
package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import app.editor.ComposableContentLambda;
import app.compression.model.AppColors;

/**
 * Draws the gallery top bar. Whether it is in selection mode or searching decides which of two
 * bars is drawn. Either way it always returns the same kotlin.Unit.INSTANCE.
 */
public final class GalleryTopBarContent implements kotlin.jvm.functions.Function2 {
    /**
     * Both branches pass this object's surface and text-primary colours to
     * ComposeCalls.topAppBarColors_zjMxDiM.
     */
    public final AppColors theme;
    public final State isSelecting;
    public final State isSearching;
    /**
     * This colour is handed on to the title, actions and search-field lambdas and is not used by
     * the bar itself.
     */
    public final long containerColor;
    public final GalleryViewModel viewModel;
    /**
     * Only isSelecting and isSearching are read here directly. queryState goes only to the search
     * field; selectedItems, selectedItemsState and actionsEnabled go only to the normal bar's
     * lambdas.
     */
    public final State queryState;
    public final State selectedItems;
    public final MutableState menuExpanded;
    public final State selectedItemsState;
    public final State actionsEnabled;

    public GalleryTopBarContent(AppColors theme, State isSelecting, State isSearching, long containerColor, GalleryViewModel viewModel, State queryState, State selectedItems, MutableState menuExpanded, State selectedItemsState, State actionsEnabled) {
        this.theme = theme;
        this.isSelecting = isSelecting;
        this.isSearching = isSearching;
        this.containerColor = containerColor;
        this.viewModel = viewModel;
        this.queryState = queryState;
        this.selectedItems = selectedItems;
        this.menuExpanded = menuExpanded;
        this.selectedItemsState = selectedItemsState;
        this.actionsEnabled = actionsEnabled;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-341045586, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous> (GalleryScreen.kt:267)");
            }
            // Selection takes priority over search. For example, isSelecting=false with
            // isSearching=true gives the search bar, and every other pair of values gives the
            // normal bar.
            if (((Boolean) this.isSelecting.getValue()).booleanValue() || !((Boolean) this.isSearching.getValue()).booleanValue()) {
                // Each branch sits in its own replace group with a distinct key, so switching
                // branches discards the remembered values of the branch that was left, such as the
                // focus requester.
                composer.startReplaceGroup(-2145274586);
                AppColors appColors = this.theme;
                TopAppBarColors topAppBarColorsZjMxDiM = ComposeCalls.topAppBarColors_zjMxDiM(app.ui.AppColorsCalls.getSurface_0d7_KjU(appColors), 0L, 0L, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(appColors), 0L, composer, TopAppBarDefaults.$stable << 15, 22);
                // The key passed to rememberComposableLambda keeps each slot lambda's identity
                // stable across recompositions while the values it captures are refreshed.
                ComposableLambda composableLambdaRememberComposableLambda = ComposableLambdaKt.rememberComposableLambda(869025614, true, new GalleryTitle(this.containerColor, this.theme, this.isSelecting, this.selectedItems), composer, 54);
                ComposableLambda composableLambdaRememberComposableLambda2 = ComposableLambdaKt.rememberComposableLambda(469519184, true, new GalleryNavigationIcon(this.viewModel, this.isSelecting), composer, 54);
                State state = this.isSelecting;
                State state2 = this.selectedItemsState;
                State state3 = this.actionsEnabled;
                ComposeCalls.TopAppBar_GHTll3U((kotlin.jvm.functions.Function2) composableLambdaRememberComposableLambda, null, (kotlin.jvm.functions.Function2) composableLambdaRememberComposableLambda2, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(342612217, true, new GalleryTopBarActions(this.viewModel, this.containerColor, state, this.menuExpanded, state2, state3), composer, 54), 0.0f, null, topAppBarColorsZjMxDiM, null, composer, 3462, 178);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(2145325833);
                composer.startReplaceGroup(2147411272);
                // The focus requester is created on first composition and reused afterwards, so
                // the effect and the search field share one instance.
                Object objRememberedValue2 = composer.rememberedValue();
                Composer.Companion companion = Composer.Companion;
                if (objRememberedValue2 == companion.getEmpty()) {
                    FocusRequester focusRequester = new FocusRequester();
                    composer.updateRememberedValue(focusRequester);
                    objRememberedValue2 = focusRequester;
                }
                FocusRequester focusRequester2 = (FocusRequester) objRememberedValue2;
                composer.endReplaceGroup();
                SoftwareKeyboardController softwareKeyboardController = (SoftwareKeyboardController) composer.consume(CompositionLocalsKt.getLocalSoftwareKeyboardController());
                composer.startReplaceGroup(2147416252);
                // The effect body is rebuilt whenever the keyboard controller changes, so it never
                // holds an outdated controller.
                boolean changed = composer.changed(softwareKeyboardController);
                Object objRememberedValue3 = composer.rememberedValue();
                if (changed || objRememberedValue3 == companion.getEmpty()) {
                    objRememberedValue3 = new FocusRequestEffect(focusRequester2, softwareKeyboardController, null);
                    composer.updateRememberedValue(objRememberedValue3);
                }
                kotlin.jvm.functions.Function2 focusRequestEffect = (kotlin.jvm.functions.Function2) objRememberedValue3;
                composer.endReplaceGroup();
                // Because the key is kotlin.Unit.INSTANCE, the effect starts once when the search
                // branch enters composition and is not restarted by later recompositions, even if
                // the body object is rebuilt.
                EffectsKt.LaunchedEffect(kotlin.Unit.INSTANCE, focusRequestEffect, composer, 6);
                AppColors appColors3 = this.theme;
                // The search bar has no actions slot; its navigation slot is a
                // ComposableContentLambda in mode 2 built with the view model and the colours.
                ComposeCalls.TopAppBar_GHTll3U((kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-1884528841, true, new SearchFieldContent(this.theme, this.containerColor, focusRequester2, this.viewModel, this.queryState), composer, 54), null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(736848569, true, new ComposableContentLambda(2, this.viewModel, appColors3), composer, 54), null, 0.0f, null, ComposeCalls.topAppBarColors_zjMxDiM(app.ui.AppColorsCalls.getSurface_0d7_KjU(appColors3), 0L, 0L, app.ui.AppColorsCalls.getTextPrimary_0d7_KjU(appColors3), 0L, composer, TopAppBarDefaults.$stable << 15, 22), null, composer, 390, 186);
                composer.endReplaceGroup();
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
