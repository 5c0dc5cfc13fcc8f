/*
 * Shows a snackbar naming the added background music track, using the name held in musicTrack when
 * the coroutine runs rather than when the lambda was built.
 */
package app.editor

import androidx.compose.material3.SnackbarHostState
import app.media.showSnackbarTimed
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class MusicSnackbarLambda(
    private val snackbarHostState: SnackbarHostState,
    private val musicTrack: Ref.ObjectRef<String>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val message = "Added Background Music: ${musicTrack.element}"
        showSnackbarTimed(snackbarHostState, message)
    }
}
