package app.viewer

import androidx.compose.animation.core.AnimationState
import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.animateDecay
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

/** Runs a decay animation from [velocity], panning the drag offset and passing leftover movement to the list. */
internal suspend fun flingDecay(
    velocity: Float,
    decaySpec: DecayAnimationSpec<Float>,
    startOffset: Float,
    maxOffset: Float,
    listState: LazyListState,
    offsetState: State<Float>,
    dragState: MutableState<Offset>
) {
    // Starts at 0 because the listener's lastValue also starts at 0.
    val state = AnimationState(0f, velocity)
    // offsetState is what the listener reads as the velocity that decides whether to continue.
    val listener = FlingUpdateListener(startOffset, maxOffset, listState, offsetState, dragState)
    // The listener runs each frame and may cancel the decay early.
    state.animateDecay(decaySpec, false, listener)
}
