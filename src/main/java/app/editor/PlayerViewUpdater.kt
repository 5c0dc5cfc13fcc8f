package app.editor

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView

/**
 * Reapplies the player state to an existing PlayerView on each update. It attaches the player,
 * recomputes the resize mode from the current fit mode, and sets a layer paint whose color filter
 * comes from the given ColorMatrix. Both kind branches run the same steps.
 */
internal class PlayerViewUpdater(
    private val kind: Int,
    private val player: ExoPlayer,
    private val resizeModeState: State<FitMode>,
    private val colorMatrix: ColorMatrix
) : (PlayerView) -> Unit {
    override fun invoke(playerView: PlayerView) {
        when (kind) {
            0 -> {
                playerView.player = player
                // The state is read on each update, so a change of fit mode reaches a view that
                // already exists. FILL gives ZOOM, and any other mode gives FIT.
                playerView.resizeMode = if (resizeModeState.value == FitMode.FILL) {
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
                // A new Paint and filter are built on every call, so changes to the matrix take
                // effect at the next update.
                playerView.setLayerType(2, Paint().apply { colorFilter = ColorMatrixColorFilter(colorMatrix) })
            }
            else -> {
                playerView.player = player
                playerView.resizeMode = if (resizeModeState.value == FitMode.FILL) {
                    AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                } else {
                    AspectRatioFrameLayout.RESIZE_MODE_FIT
                }
                playerView.setLayerType(2, Paint().apply { colorFilter = ColorMatrixColorFilter(colorMatrix) })
            }
        }
    }
}
