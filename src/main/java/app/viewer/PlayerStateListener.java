/*
 * Player.Listener that writes every isPlaying change into the MutableState it was given. It boxes
 * the flag and sets it on each callback without comparing it to the old value.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import androidx.media3.common.Player;

public final class PlayerStateListener implements Player.Listener {
    public final MutableState<Boolean> $isPlayingState;

    public PlayerStateListener(MutableState<Boolean> mutableState) {
        this.$isPlayingState = mutableState;
    }

    @Override // androidx.media3.common.Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        this.$isPlayingState.setValue(Boolean.valueOf(isPlaying));
    }
}
