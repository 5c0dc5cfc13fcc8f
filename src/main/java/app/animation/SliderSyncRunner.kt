/*
 * Drives a back gesture from a stream of progress values. It resets progress, marks the top page
 * and the one beneath it as in transition, and copies each emitted value into progress. When the
 * stream completes, it clears the busy flag and pops the top page; on cancellation it only clears
 * the flag.
 */
package app.animation

import androidx.compose.runtime.MutableFloatState
import androidx.navigation.compose.ComposeNavigator as PagerController
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry as PageItem
import kotlinx.coroutines.flow.Flow
import java.util.concurrent.CancellationException

class SliderSyncRunner(
    private val pagerController: PagerController,
    private val progress: MutableFloatState,
    private val pagesState: State<List<PageItem>>,
    private val busyFlag: MutableState<Boolean>
) {

    suspend fun Flow<Float>.syncSlider() {
        progress.floatValue = 0f

        // Throws on an empty list, and the next lines also need at least two pages.
        val pendingPage = pagesState.value.lastOrNull()!!

        pagerController.prepareForTransition(pendingPage)
        pagerController.prepareForTransition(pagesState.value[pagesState.value.size - 2])

        try {
            collect { value ->
                progress.floatValue = value
            }

            busyFlag.value = false

            // The false argument pops the entry without saving its state.
            pagerController.popBackStack(pendingPage, false)
        } catch (ex: CancellationException) {
            busyFlag.value = false
        }
    }
}
