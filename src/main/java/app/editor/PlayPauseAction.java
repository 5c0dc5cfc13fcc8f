/*
 * Toggles playback of the editor preview. If isPlayingState is true, the main player is paused.
 * Otherwise playback is rewound when needed and the player is started. The current timeline
 * position comes from EditorComposables.timelinePositionMs for the clip list and main player.
 * EditorComposables.seekPlayers moves all players and seek states together. The mode field picks a
 * branch, and both branches run the same steps.
 */
package app.editor;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.media3.exoplayer.ExoPlayer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PlayPauseAction implements Function0 {

	public final int mode;
	public final ExoPlayer player;
	public final long durationMs;
	/**
	 * This is only read here. The action does not set isPlayingState itself, so it must be updated
	 * elsewhere, such as by a player listener.
	 */
	public final MutableState isPlayingState;
	public final List clips;
	public final State clipsState;
	public final State trimEndState;
	public final State trimStartState;
	public final ExoPlayer secondPlayer;
	public final State firstSeekState;
	public final State secondSeekState;
	public final State thirdSeekState;

	public PlayPauseAction(ExoPlayer player, long durationMs, MutableState isPlayingState, List clips, State clipsState, State trimEndState, State trimStartState, ExoPlayer secondPlayer, State firstSeekState, State secondSeekState, State thirdSeekState, int mode) {
		this.mode = mode;
		this.player = player;
		this.durationMs = durationMs;
		this.isPlayingState = isPlayingState;
		this.clips = clips;
		this.clipsState = clipsState;
		this.trimEndState = trimEndState;
		this.trimStartState = trimStartState;
		this.secondPlayer = secondPlayer;
		this.firstSeekState = firstSeekState;
		this.secondSeekState = secondSeekState;
		this.thirdSeekState = thirdSeekState;
	}

	@Override
	public final Object invoke() {
		switch (this.mode) {
			case 0:
				if (EditorComposables.mutableStateBooleanValue(this.isPlayingState)) {
					this.player.pause();
				} else {
					List list = this.clips;
					ExoPlayer exoPlayer = this.player;
					long positionMs = EditorComposables.timelinePositionMs(list, exoPlayer);
					// Restart from the beginning (or trim start) once playback reached the end
					if (((List) this.clipsState.getValue()).size() > 1) {
						long durationMs = this.durationMs;
						if (positionMs >= durationMs) {
							EditorComposables.seekPlayers(list, exoPlayer, durationMs, this.secondPlayer, this.firstSeekState, this.secondSeekState, this.thirdSeekState, 0L);
						}
					} else if (positionMs >= EditorComposables.stateLongValueAlt(this.trimEndState)) {
						EditorComposables.seekPlayers(list, exoPlayer, this.durationMs, this.secondPlayer, this.firstSeekState, this.secondSeekState, this.thirdSeekState, EditorComposables.stateLongValue(this.trimStartState));
					}
					// play is called even when no seek was needed, so playback resumes from the
					// current position.
					exoPlayer.play();
				}
				return Unit.INSTANCE;
			default:
				if (EditorComposables.mutableStateBooleanValue(this.isPlayingState)) {
					this.player.pause();
				} else {
					List clipList = this.clips;
					ExoPlayer mainPlayer = this.player;
					long currentPositionMs = EditorComposables.timelinePositionMs(clipList, mainPlayer);
					// The clip count is read from clipsState at call time, not from the captured
					// clips list. It decides between whole-timeline and trim-range rewinding.
					if (((List) this.clipsState.getValue()).size() > 1) {
						long endMs = this.durationMs;
						if (currentPositionMs >= endMs) {
							EditorComposables.seekPlayers(clipList, mainPlayer, endMs, this.secondPlayer, this.firstSeekState, this.secondSeekState, this.thirdSeekState, 0L);
						}
					} else if (currentPositionMs >= EditorComposables.stateLongValueAlt(this.trimEndState)) {
						EditorComposables.seekPlayers(clipList, mainPlayer, this.durationMs, this.secondPlayer, this.firstSeekState, this.secondSeekState, this.thirdSeekState, EditorComposables.stateLongValue(this.trimStartState));
					}
					mainPlayer.play();
				}
				return Unit.INSTANCE;
		}
	}
}
