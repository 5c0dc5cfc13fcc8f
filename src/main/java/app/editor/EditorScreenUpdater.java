/*
 * Replays an EditorComposables.nleTimeline call when Compose restarts its scope. It holds the
 * timeline's times, clip and overlay lists, selection ids, trim bounds and callbacks exactly as
 * they were first passed. It also holds the modifier and two change-flag words.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EditorScreenUpdater implements Function2 {
	/**
	 * The time fields are plain longs, forwarded unchanged to nleTimeline in the same order.
	 */
	public final long totalDurationMs;
	public final long positionMs;
	public final long viewportStartMs;
	public final long viewportEndMs;
	public final List clips;
	public final boolean snapEnabled;
	public final List overlays;
	public final String selectedClipId;
	public final String selectedLayerId;
	public final long trimStartMs;
	public final long trimEndMs;
	public final Function0 onClick;
	public final Function1 onSeek;
	public final Function2 onDrag;
	public final kotlin.jvm.functions.Function3 leading;
	public final Function1 onSelect;
	public final Function2 onMove;
	public final Modifier modifier;
	/**
	 * The two flag words cover the call's parameters. A long parameter list needs more than one
	 * int of change flags.
	 */
	public final int changedFlags;
	public final int changedFlags1;

	public EditorScreenUpdater(long totalDurationMs, long positionMs, long viewportStartMs, long viewportEndMs, List clips, boolean snapEnabled, List overlays, String selectedClipId, String selectedLayerId, long trimStartMs, long trimEndMs, Function0 onClick, Function1 onSeek, Function2 onDrag, kotlin.jvm.functions.Function3 leading, Function1 onSelect, Function2 onMove, Modifier modifier, int changedFlags, int changedFlags1) {
		this.totalDurationMs = totalDurationMs;
		this.positionMs = positionMs;
		this.viewportStartMs = viewportStartMs;
		this.viewportEndMs = viewportEndMs;
		this.clips = clips;
		this.snapEnabled = snapEnabled;
		this.overlays = overlays;
		this.selectedClipId = selectedClipId;
		this.selectedLayerId = selectedLayerId;
		this.trimStartMs = trimStartMs;
		this.trimEndMs = trimEndMs;
		this.onClick = onClick;
		this.onSeek = onSeek;
		this.onDrag = onDrag;
		this.leading = leading;
		this.onSelect = onSelect;
		this.onMove = onMove;
		this.modifier = modifier;
		this.changedFlags = changedFlags;
		this.changedFlags1 = changedFlags1;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();
		// Only the first flag word gets its lowest bit set before updateChangedFlags. The second
		// is passed through updateChangedFlags unchanged, and the composer's own int argument is
		// ignored.
		EditorComposables.nleTimeline(this.totalDurationMs, this.positionMs, this.viewportStartMs, this.viewportEndMs, this.clips, this.snapEnabled, this.overlays, this.selectedClipId, this.selectedLayerId, this.trimStartMs, this.trimEndMs, this.onClick, this.onSeek, this.onDrag, this.leading, this.onSelect, this.onMove, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1), RecomposeScopeImplKt.updateChangedFlags(this.changedFlags1));
		return Unit.INSTANCE;
	}
}
