/*
 * Creates the Android view that hosts the ExoPlayer video. It inflates the player layout, attaches
 * the given player, hides the built-in controller and sets the resize mode from the current fit
 * mode. Both kind branches build the same configured PlayerView and differ only in where the cast
 * happens.
 */
package app.editor

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.obrolor.mediaoptimizer.R

internal class PlayerViewFactory(
    private val kind: Int,
    private val player: ExoPlayer,
    private val resizeModeState: State<FitMode>
) : (Context) -> View {
    override fun invoke(context: Context): View {
        when (kind) {
            0 -> {
                // The layout is inflated without a parent, and the cast throws if the layout's
                // root is not a PlayerView.
                return (LayoutInflater.from(context).inflate(R.layout.video_player_view, null, false) as PlayerView).apply {
                    player = this@PlayerViewFactory.player
                    useController = false
                    // The fit mode is read only here, at creation. FILL maps to ZOOM, which crops
                    // the video to fill the view, and every other mode maps to FIT.
                    resizeMode = if (resizeModeState.value == FitMode.FILL) {
                        AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                    } else {
                        AspectRatioFrameLayout.RESIZE_MODE_FIT
                    }
                }
            }
            else -> {
                return LayoutInflater.from(context).inflate(R.layout.video_player_view, null, false).apply {
                    (this as PlayerView).apply {
                        player = this@PlayerViewFactory.player
                        useController = false
                        resizeMode = if (resizeModeState.value == FitMode.FILL) {
                            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                        } else {
                            AspectRatioFrameLayout.RESIZE_MODE_FIT
                        }
                    }
                }
            }
        }
    }
}
