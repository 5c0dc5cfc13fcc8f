/*
 * Keeps the background music player in line with the current music path held in Compose state,
 * running once per launch as a coroutine body. Each run first reads the muted flag and does
 * nothing while it is set. Otherwise a non-null path is loaded into the player as a local file and
 * prepared without starting, and a null path stops the player and empties its playlist. create
 * copies the captured player and both states into a fresh instance, and invoke runs that copy's
 * body once with Unit.
 */
package app.editor;

import android.net.Uri;
import android.util.Log;

import androidx.compose.runtime.State;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import java.io.File;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.Boxing;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class BgMusicLoadEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ExoPlayer bgPlayer;
    public final State bgMuted;
    public final State bgMusicPath;

    public BgMusicLoadEffect(ExoPlayer exoPlayer, State bgMutedState, State bgMusicPathState, Continuation continuation) {
        super(2, continuation);
        this.bgPlayer = exoPlayer;
        this.bgMuted = bgMutedState;
        this.bgMusicPath = bgMusicPathState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BgMusicLoadEffect(this.bgPlayer, this.bgMuted, this.bgMusicPath, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BgMusicLoadEffect) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendedObj = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // While muted the player is left untouched, so any item it already holds stays loaded and
        // a later unmuted run replaces or clears it.
        if (EditorComposables.stateBooleanValue(this.bgMuted)) {
            return Unit.INSTANCE;
        }

        String path = (String) this.bgMusicPath.getValue();
        ExoPlayer player = this.bgPlayer;

        if (path != null) {
            try {
                File bgFile = new File(path);
                Uri uri = Uri.fromFile(bgFile);
                MediaItem mediaItem = MediaItem.fromUri(uri);

                // setMediaItem replaces whatever item was there, prepare starts loading it, and
                // playWhenReady false keeps it paused once ready until something else starts it.
                player.setMediaItem(mediaItem);
                player.prepare();
                player.setPlayWhenReady(false);

            } catch (Exception e) {
                // Failures from building the URI or loading the item are only logged; the effect
                // still returns Unit and the player keeps its previous state.
                int result = Log.e("VideoEditorScreen", "Failed to load bgMusic in preview", e);
                Boxing.boxInt(result);
            }
        } else {
            // With no path the player is stopped and cleared, so an earlier track cannot keep
            // playing.
            player.stop();
            player.clearMediaItems();
        }

        return Unit.INSTANCE;
    }
}
