/*
 * No-argument player command chosen by kind: kind 0 pauses and writes false to the shared playing
 * flag, while every other kind pauses or plays depending on the flag's current value.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.media3.exoplayer.ExoPlayer;

import app.viewer.VideoPlayerScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayerAction implements Function0 {
    public final int kind;
    public final ExoPlayer player;
    public final MutableState playingState;

    public PlayerAction(ExoPlayer exoPlayer, MutableState mutableState, int i) {
        this.kind = i;
        this.player = exoPlayer;
        this.playingState = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.player.pause();
                // Writing false right after the pause keeps the flag matching the paused player.
                this.playingState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                // This branch reads the flag but leaves it unchanged; only kind 0 writes it here.
                if (VideoPlayerScreenKt.readBoolean(this.playingState)) {
                    this.player.pause();
                } else {
                    this.player.play();
                }
                return Unit.INSTANCE;
            default:
                if (VideoPlayerScreenKt.readBoolean(this.playingState)) {
                    this.player.pause();
                } else {
                    this.player.play();
                }
                return Unit.INSTANCE;
        }
    }
}
