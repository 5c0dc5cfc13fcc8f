/*
 * Coroutine body that loads the currently selected video into an ExoPlayer and starts playback.
 * When it runs, it reads the MediaFile from a Compose State, resolves a Uri for it, then sets the
 * media item, prepares and plays. A null or non-video file leaves the player untouched. create
 * copies the captured state, context and player into a fresh instance for each launch, and invoke
 * runs the body straight through because it never suspends.
 */
package app.viewer;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.State;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;

import app.media.MediaExtensionsKt;
import app.model.MediaFile;

public final class MediaPlaybackStarter extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final Context $context;
    public final ExoPlayer $player;
    public final State<MediaFile> $playerState;

    public MediaPlaybackStarter(State<MediaFile> state, Context context, ExoPlayer exoPlayer, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.$playerState = state;
        this.$context = context;
        this.$player = exoPlayer;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new MediaPlaybackStarter(this.$playerState, this.$context, this.$player, continuation);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        MediaPlaybackStarter starter = (MediaPlaybackStarter) create((kotlinx.coroutines.CoroutineScope) coroutineScope, (kotlin.coroutines.Continuation) continuation);
        starter.invokeSuspend(kotlin.Unit.INSTANCE);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        Uri uri;
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any player work is done.
        kotlin.ResultKt.throwOnFailure($result);
        MediaFile mediaFile = (MediaFile) this.$playerState.getValue();
        if (mediaFile != null && mediaFile.isVideo()) {
            String str = mediaFile.getThumbnailPath();
            // A thumbnail path is reused as the playback Uri only if it starts with the content
            // scheme. Null or any other value goes on to the fallbacks.
            if (str != null && str.startsWith("content://")) {
                uri = Uri.parse(str);
            } else {
                uri = null;
            }
            // Fall back to a MediaStore lookup, then to a plain file URI.
            if (uri == null) {
                uri = MediaExtensionsKt.findMediaStoreUri(mediaFile.getPath(), this.$context, true);
                if (uri == null) {
                    uri = Uri.parse("file://".concat(mediaFile.getPath()));
                }
            }
            MediaItem mediaItemFromUri = MediaItem.fromUri(uri);
            ExoPlayer exoPlayer = this.$player;
            // The item is set before prepare so that the player loads this item. play then asks
            // the player to start once it is ready.
            exoPlayer.setMediaItem(mediaItemFromUri);
            exoPlayer.prepare();
            exoPlayer.play();
        }
        return kotlin.Unit.INSTANCE;
    }
}
