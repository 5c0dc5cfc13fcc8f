/*
 * Applies the playback speed held in Compose state to both the main and mirror players, once per
 * launch as a coroutine body, so they run at the same rate. create copies the captured players and
 * state into a fresh instance, and invoke runs it immediately with no suspension.
 */
package app.editor;

import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackSpeedEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final ExoPlayer mirrorPlayer;
    public final State speed;

    public PlaybackSpeedEffect(ExoPlayer player2, ExoPlayer mirror, State playbackSpeed, Continuation continuation) {
        super(2, continuation);
        this.player = player2;
        this.mirrorPlayer = mirror;
        this.speed = playbackSpeed;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaybackSpeedEffect(this.player, this.mirrorPlayer, this.speed, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlaybackSpeedEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float speedVal = ((Number) this.speed.getValue()).floatValue();
        // Player.setPlaybackSpeed changes only the speed and keeps each player's current pitch;
        // PlaybackParameters rejects a speed of zero or below, so the state must hold a positive
        // value.
        this.player.setPlaybackSpeed(speedVal);

        float speedVal2 = ((Number) this.speed.getValue()).floatValue();
        // The state is read again for the second player.
        this.mirrorPlayer.setPlaybackSpeed(speedVal2);
        return Unit.INSTANCE;
    }
}
