/*
 * Composable content for a large top app bar. It builds bar colors from the app palette over a
 * transparent container, a title lambda from two captured colors, and an actions lambda that gets
 * the view model, coroutine scope, navigation callback, a state and the snackbar host state. All
 * of these values are captured once at construction and read again on every recomposition, and
 * nothing here changes them.
 */
package dashboard;

import app.ui.AppColorsCalls;
import app.ui.ColorCalls;
import app.ui.ComposeCalls;

import androidx.compose.material3.AppBarKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.material3.TopAppBarColors;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;
import app.compression.model.AppColors;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;

public final class DashboardTopBar implements Function2 {
    public final AppColors palette;
    /**
     * Passed to both the title content and the actions content, while titleColor goes to the title
     * only.
     */
    public final long containerColor;

    public final long titleColor;
    public final VaultViewModel viewModel;
    public final CoroutineScope scope;

    public final Function0 onNavigate;

    public final State state;
    public final SnackbarHostState snackbarState;

    public DashboardTopBar(AppColors appColors, long containerColor, long titleColor, VaultViewModel vaultViewModel, CoroutineScope coroutineScope, Function0 onNavigate, State state, SnackbarHostState snackbarHostState) {
        palette = appColors;
        this.containerColor = containerColor;
        this.titleColor = titleColor;
        viewModel = vaultViewModel;
        scope = coroutineScope;
        this.onNavigate = onNavigate;
        this.state = state;
        snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        Composer composer = (Composer) object;
        int i = ((Number) object2).intValue();
        // Standard Compose skip check. When the low change bits equal 2 and the composer is
        // skipping, the whole bar is left as it was last composed.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1960683449, i, -1, "com.example.mediaoptimizer.presentation.dashboard.DashboardScreen.<anonymous>.<anonymous> (DashboardScreen.kt:176)");
            }
            TopAppBarDefaults topAppBarDefaults = TopAppBarDefaults.INSTANCE;
            long transparent = ColorCalls.getTransparent_0d7_KjU();
            AppColors appColors = palette;
            int changed = (TopAppBarDefaults.$stable << 15) | 6;
            long content = AppColorsCalls.getTextPrimary_0d7_KjU(appColors);
            // The color arguments are positional: transparent goes first, the palette's top bar
            // background second and text-primary fourth, with 0 in the other two color positions.
            TopAppBarColors topAppBarColors = ComposeCalls.largeTopAppBarColors_zjMxDiM(transparent, AppColorsCalls.getTopBarBackground_0d7_KjU(appColors), 0, content, 0, composer, changed, 20);
            // The title lambda is remembered under a fixed key, so it is reused across
            // recompositions instead of being rebuilt each time.
            ComposableLambda composableLambda = ComposableLambdaKt.rememberComposableLambda(-111632594, true, new HeaderTitleContent(containerColor, titleColor), composer, 54);
            VaultViewModel vaultViewModel = viewModel;
            SnackbarHostState snackbarState = this.snackbarState;
            long containerColor = this.containerColor;
            CoroutineScope coroutineScope = scope;
            Function0 navigate = onNavigate;
            State state = this.state;
            // Only the title, actions and colors are passed explicitly, and the nulls and zero
            // floats fill the other bar parameters. The actions lambda is remembered the same way
            // as the title.
            ComposeCalls.LargeTopAppBar_oKE7A98((Function2) composableLambda, null, null, (kotlin.jvm.functions.Function3) ComposableLambdaKt.rememberComposableLambda(289511459, true, new TopBarActionsContent(vaultViewModel, coroutineScope, navigate, state, snackbarState, containerColor), composer, 54), 0.0F, 0.0F, null, topAppBarColors, null, composer, 3078, 374);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
