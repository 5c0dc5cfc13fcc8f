/*
 * Tears down preview playback when resetRequested is true, as a coroutine body run once per
 * launch. Both players are stopped and emptied, the playing flag is set false and, if the
 * orientation lock is held, it is released. With the flag false nothing happens, so a run with an
 * unchanged false value has no effect.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import app.media.OrientationLock;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ResetPlayersEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OrientationLock cleanupTask;
    public final MutableState playingState;
    public final State resetRequested;
    public final ExoPlayer videoPlayer;
    public final ExoPlayer audioPlayer;

    public ResetPlayersEffect(ExoPlayer audioPlayer2, ExoPlayer videoPlayer2, OrientationLock lock, State resetState, MutableState playing, Continuation continuation) {
        super(2, continuation);
        // The first player argument is stored in videoPlayer and the second in audioPlayer, and
        // create passes them back in that order, so each copy keeps the same assignment.
        this.videoPlayer = audioPlayer2;
        this.audioPlayer = videoPlayer2;
        this.cleanupTask = lock;
        this.resetRequested = resetState;
        this.playingState = playing;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ResetPlayersEffect(this.videoPlayer, this.audioPlayer, this.cleanupTask, this.resetRequested, this.playingState, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetPlayersEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        if (((Boolean) this.resetRequested.getValue()).booleanValue()) {
            ExoPlayer player = this.videoPlayer;
            // stop then clearMediaItems leaves each player idle with an empty playlist but not
            // released, so it can be loaded and prepared again later.
            player.stop();
            player.clearMediaItems();
            ExoPlayer player2 = this.audioPlayer;
            player2.stop();
            player2.clearMediaItems();
            // The playing flag is cleared here because the players were stopped directly rather
            // than through a pause.
            this.playingState.setValue(Boolean.FALSE);
            // unlockOrientation is called only while a lock is held.
            if (this.cleanupTask.isLocked()) {
                this.cleanupTask.unlockOrientation();
            }
        }
        return Unit.INSTANCE;
    }
}
