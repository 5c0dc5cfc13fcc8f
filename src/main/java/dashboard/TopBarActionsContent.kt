/*
 * Renders the dashboard top bar's two actions: a refresh button whose icon spins while
 * isRefreshing is true, and a settings button that calls onSettingsClick. Pressing refresh calls
 * the view model's refresh, then launches two independent coroutines in the supplied scope, one
 * showing the refreshing snackbar and one running RequestUpdateTask with the current activity. The
 * refresh button is disabled while isRefreshing is true, so another press can only start a refresh
 * after it turns false again.
 */
package dashboard

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Top bar actions; DashboardTopBar draws them as a Java composable slot. */
class TopBarActionsContent(
    val viewModel: VaultViewModel,
    val scope: CoroutineScope,
    val onSettingsClick: () -> Unit,
    val isRefreshing: State<Boolean>,
    val snackbarHostState: SnackbarHostState,
    val iconColor: Long
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) = body(rowScope, composer, changed)

    private val body = body3<RowScope> {
    // Spins while refreshing, otherwise stays at a fixed zero angle
    val rotation: State<Float> = if (isRefreshing.value) {
        val transition = rememberInfiniteTransition(label = "refresh")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                tween(1000, easing = LinearEasing),
                RepeatMode.Restart
            ),
            label = "refresh_rotation"
        )
    } else {
        // A remembered constant state gives both branches the same State<Float> type, so
        // RefreshIcon takes one kind of value either way.
        remember { mutableStateOf(0f) }
    }

    // The cast throws ClassCastException if the composition's context is not itself an Activity,
    // for example a wrapped context.
    val activity = LocalContext.current as android.app.Activity
    IconButton(
        onClick = {
            viewModel.refresh()
            scope.launch { ShowRefreshingSnackbarAction(snackbarHostState).invoke() }
            scope.launch { RequestUpdateTask(viewModel, activity)() }
        },
        enabled = !isRefreshing.value
    ) {
        Slot(RefreshIcon(iconColor, rotation))
    }
    IconButton(onClick = onSettingsClick) {
        Slot(SettingsIcon(iconColor))
    }
}
}
