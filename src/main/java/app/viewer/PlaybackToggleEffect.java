/*
 * Coroutine body that starts or pauses an ExoPlayer according to a boolean captured at
 * construction. create binds the same player and flag to a new continuation, and invoke runs that
 * copy once and returns Unit without suspending.
 */
package app.viewer;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class PlaybackToggleEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer $player;
    public final boolean $shouldPlay;

    public PlaybackToggleEffect(boolean shouldPlay, ExoPlayer exoPlayer, Continuation continuation) {
        super(2, continuation);
        this.$shouldPlay = shouldPlay;
        this.$player = exoPlayer;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new PlaybackToggleEffect(this.$shouldPlay, this.$player, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PlaybackToggleEffect effect = (PlaybackToggleEffect) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        effect.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Each run makes exactly one call: a true flag calls play and a false flag calls pause. No
        // other player state is read before choosing.
        if (this.$shouldPlay) {
            this.$player.play();
        } else {
            this.$player.pause();
        }
        return Unit.INSTANCE;
    }
}
