/*
 * One callback class serves several player roles, chosen by an integer mode. Modes 0 and 4 build
 * PlayerDisposable objects, while 1, 2 and 5 build a PlayerView from a Context. Modes 3 and 6
 * attach the player to an existing PlayerView, and every other mode seeks to a Long position. The
 * argument is cast without a check for each mode, so a wrong type throws ClassCastException.
 */
package app.viewer

import android.content.Context
import android.view.LayoutInflater
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

/** Player-bound callbacks selected by [mode]: disposable effects, player view factories and updates, and seeking. */
class PlayerViewFactory(private val player: ExoPlayer, private val mode: Int) : Function1<Any?, Any?> {
    override fun invoke(arg: Any?): Any? {
        return when (mode) {
            0 -> PlayerDisposable(player, 0)
            1 -> {
                // Builds the view in code with no controller, and touches do not hide the
                // controller.
                val context = arg as Context
                PlayerView(context).apply {
                    this.player = this@PlayerViewFactory.player
                    useController = false
                    controllerHideOnTouch = false
                }
            }
            2 -> {
                val context = arg as Context
                // Player view layout resource
                val inflate = LayoutInflater.from(context).inflate(2131558456, null, false)
                val view = inflate as PlayerView
                view.player = player
                // Mode 2 keeps the inflated layout's controller settings and sets only the resize
                // mode.
                view.setResizeMode(0)
                view
            }
            3 -> {
                val view = arg as PlayerView
                // Update callback that reassigns the player on every update and returns Unit.
                view.player = player
                Unit
            }
            4 -> PlayerDisposable(player, 1)
            5 -> {
                val context = arg as Context
                val inflate = LayoutInflater.from(context).inflate(2131558456, null, false)
                val view = inflate as PlayerView
                view.player = player
                // Same as mode 2 except that it turns off the controller instead of setting the
                // resize mode.
                view.setUseController(false)
                view.controllerHideOnTouch = false
                view
            }
            6 -> {
                val view = arg as PlayerView
                view.player = player
                Unit
            }
            else -> {
                val position = arg as Long
                // The position is passed to ExoPlayer.seekTo as milliseconds.
                player.seekTo(position)
                Unit
            }
        }
    }
}
