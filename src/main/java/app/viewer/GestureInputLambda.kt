/*
 * Serves as a suspending pointer-input block that hands each gesture in turn to
 * BrightnessVolumeGestureHandler. Two refs outlive single gestures, so the handler can compare a
 * press with the one before it. The player, audio manager, activity and mutable states are passed
 * through unchanged.
 */
package app.viewer

import android.app.Activity
import android.media.AudioManager
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.media3.exoplayer.ExoPlayer

internal class GestureInputLambda(
    private val audioManager: AudioManager,
    private val volume: MutableIntState,
    private val player: ExoPlayer,
    private val position: MutableLongState,
    private val dragState: MutableState<Any?>,
    private val seekState: MutableIntState,
    private val activity: Activity?,
    private val speed: MutableFloatState,
    private val gestureX: MutableIntState,
    private val gestureY: MutableIntState,
) : suspend (PointerInputScope) -> Unit {
    override suspend fun invoke(p1: PointerInputScope) {
        // Both refs are created once per `invoke`, outside the gesture loop, so their values
        // persist between gestures; they start at zero and are reset whenever the pointer input
        // restarts.
        val downChangeRef = kotlin.jvm.internal.Ref.LongRef()
        val downXRef = kotlin.jvm.internal.Ref.FloatRef()
        p1.awaitEachGesture {
            // A fresh handler is built for every gesture, so only the refs and the mutable states
            // carry over. The handler's parameter labels differ from the field names here (for
            // example, `speed` is passed as `brightness`).
            BrightnessVolumeGestureHandler(
                lastTapTime = downChangeRef,
                lastTapX = downXRef,
                audioManager = audioManager,
                tapCount = volume,
                player = player,
                seekPosition = position,
                indicatorState = dragState,
                seekCount = seekState,
                activity = activity,
                brightness = speed,
                maxVolume = gestureX,
                currentVolume = gestureY
            ).run { handle() }
        }
    }
}
