/*
 * Copies the volume held in Compose state onto one player, once per launch as a coroutine body
 * with no suspension. create copies the captured player and state into a fresh instance, and
 * invoke runs that copy with Unit.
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

public final class VolumeEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer player;
    public final State volume;

    public VolumeEffect(ExoPlayer exoPlayer, State volumeState, Continuation continuation) {
        super(2, continuation);
        this.player = exoPlayer;
        this.volume = volumeState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VolumeEffect(this.player, this.volume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VolumeEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        float val = ((Number) this.volume.getValue()).floatValue();
        // ExoPlayer limits the volume to 0..1, so a state value outside that range is capped
        // rather than rejected.
        this.player.setVolume(val);
        return Unit.INSTANCE;
    }
}
