/*
 * Serves as the cleanup result of a Compose disposable effect that holds an ExoPlayer: when the
 * effect leaves composition, dispose releases that player.
 */
package app.viewer;

import androidx.compose.runtime.DisposableEffectResult;
import androidx.media3.exoplayer.ExoPlayer;

public final class PlayerDisposable implements DisposableEffectResult {
    public final int kind;
    public final ExoPlayer player;

    public PlayerDisposable(ExoPlayer exoPlayer, int i) {
        this.kind = i;
        this.player = exoPlayer;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        int i = this.kind;
        ExoPlayer exoPlayer = this.player;
        // Both branches call release, so the kind value never changes what dispose does.
        switch (i) {
            case 0:
                exoPlayer.release();
                return;
            default:
                exoPlayer.release();
                return;
        }
    }
}
