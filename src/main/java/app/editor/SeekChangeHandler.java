/*
 * Seek callback that clamps the requested position to the clip's duration, then seeks both players
 * and their segment states via EditorComposables.seekPlayers. Last, it stores the clamped value in
 * the position state.
 */
package app.editor;

import androidx.compose.runtime.MutableLongState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

public final class SeekChangeHandler implements Function1 {
    public final long duration;
    public final List segments;
    public final ExoPlayer startPlayer;
    public final ExoPlayer endPlayer;
    public final State startState;
    public final State endState;
    public final State rangeState;
    public final MutableLongState position;

    public SeekChangeHandler(long j, List list, ExoPlayer exoPlayer, ExoPlayer exoPlayer2, State state, State state2, State state3, MutableLongState mutableLongState) {
        this.duration = j;
        this.segments = list;
        this.startPlayer = exoPlayer;
        this.endPlayer = exoPlayer2;
        this.startState = state;
        this.endState = state2;
        this.rangeState = state3;
        this.position = mutableLongState;
    }

    @Override
    public final Object invoke(Object obj) {
        long requested = ((Long) obj).longValue();
        long j = this.duration;
        // A negative duration is raised to 0 so the upper bound never falls below the lower one,
        // which coerceIn rejects. Example: with duration 10000, a request of 12000 becomes 10000
        // and -50 becomes 0.
        long clamped = RangesKt.coerceIn(requested, 0L, j < 0 ? 0L : j);
        EditorComposables.seekPlayers(this.segments, this.startPlayer, this.duration, this.endPlayer, this.startState, this.endState, this.rangeState, clamped);
        // This is set after seeking, so it holds the clamped value, not the raw request.
        this.position.setLongValue(clamped);
        return Unit.INSTANCE;
    }
}
