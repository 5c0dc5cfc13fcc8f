/*
 * Player listener that mirrors the playing flag into Compose state and restarts playback when the
 * end is reached. On the ended state it seeks through EditorComposables.seekPlayers with the clip
 * list, both players, the duration and the trim and audio states, then starts mirrorPlayer. The
 * seek target is 0 when there is more than one segment and loopStart otherwise.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

public final class PlaybackEndListener implements Player.Listener {
    public final MutableState isPlaying;
    public final State loopStart;
    public final List clips;
    public final State trimStart;
    public final State trimEnd;
    public final long duration;
    public final State audioState;
    public final ExoPlayer mirrorPlayer;
    public final ExoPlayer player;
    public final State segments;

    public PlaybackEndListener(long durMs, MutableState playingState, State segmentsState, State loopStartState, State trimStartState, State trimEndState, State audioFormatsState, ExoPlayer primaryPlayer, ExoPlayer secondPlayer, List secondPlayerAudioFormats) {
        this.player = primaryPlayer;
        this.isPlaying = playingState;
        this.segments = segmentsState;
        this.loopStart = loopStartState;
        this.mirrorPlayer = secondPlayer;
        this.clips = secondPlayerAudioFormats;
        this.duration = durMs;
        this.trimStart = trimStartState;
        this.trimEnd = trimEndState;
        this.audioState = audioFormatsState;
    }

    @Override
    public final void onIsPlayingChanged(boolean isPlayingNow) {
        this.isPlaying.setValue(Boolean.valueOf(isPlayingNow));
        // When the player this listener is attached to stops, player is paused too if it is still
        // running.
        if (!isPlayingNow && this.player.isPlaying()) {
            this.player.pause();
        }
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // 4 is Media3's Player.STATE_ENDED.
        if (playbackState == 4) {
            // With several segments playback restarts from 0 rather than from loopStart.
            if (((List) this.segments.getValue()).size() > 1) {
                EditorComposables.seekPlayers(this.clips, this.mirrorPlayer, this.duration, this.player, this.trimStart, this.trimEnd, this.audioState, 0L);
            } else {
                Number loopPosition = (Number) this.loopStart.getValue();
                EditorComposables.seekPlayers(this.clips, this.mirrorPlayer, this.duration, this.player, this.trimStart, this.trimEnd, this.audioState, loopPosition.longValue());
            }
            // Only mirrorPlayer is told to play here; player itself is not started by this
            // listener.
            this.mirrorPlayer.play();
        }
    }
}
