/*
 * Sets one player's volume from a mute flag and a volume level in Compose state, once per launch
 * as a coroutine body. Muting writes 0 to the player without changing the stored level, so
 * unmuting brings back the level held in state rather than anything the player had before.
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

public final class VolumeMuteEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final State isMuted;
    public final ExoPlayer player;
    public final State volume;

    public VolumeMuteEffect(ExoPlayer exoPlayer, State muteState, State volState, Continuation continuation) {
        super(2, continuation);
        this.player = exoPlayer;
        this.isMuted = muteState;
        this.volume = volState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VolumeMuteEffect(this.player, this.isMuted, this.volume, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((VolumeMuteEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);

        // Muted gives 0 regardless of the level; unmuted with level 0.6 gives 0.6, and the level
        // is not read at all while muted.
        float targetVol = ((Boolean) this.isMuted.getValue()).booleanValue() ? 0.0f : ((Number) this.volume.getValue()).floatValue();
        this.player.setVolume(targetVol);

        return Unit.INSTANCE;
    }
}
