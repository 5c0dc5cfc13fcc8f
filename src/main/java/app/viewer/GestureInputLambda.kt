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
    private val dragState: MutableState<*>,
    private val seekState: MutableIntState,
    private val activity: Activity,
    private val speed: MutableFloatState,
    private val gestureX: MutableIntState,
    private val gestureY: MutableIntState,
) : suspend PointerInputScope.() -> Unit {
    /**
     * awaitEachGesture repeats its block for every gesture and starts the next one only after all
     * pointers are lifted.
     */
    override suspend fun invoke(p1: PointerInputScope) {
        // Both holders are created outside awaitEachGesture. Every gesture gets the same
        // instances, so whatever one gesture stores is still there at the next.
        val downChangeRef = kotlin.jvm.internal.D_2()
        val downXRef = kotlin.jvm.internal.B_2()
        p1.awaitEachGesture {
            BrightnessVolumeGestureHandler(
                downChangeRef = downChangeRef,
                downXRef = downXRef,
                audioManager = audioManager,
                volume = volume,
                player = player,
                position = position,
                dragState = dragState,
                seekState = seekState,
                activity = activity,
                speed = speed,
                gestureX = gestureX,
                gestureY = gestureY
            )
        }
    }
}
