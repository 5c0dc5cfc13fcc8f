/*
 * Restarts a composition scope. It captures every argument of one
 * EditorComposables.videoOverlayContainer call and replays that call with the same values when
 * Compose recomposes the scope.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EditorPanelUpdater implements Function2 {

	public final List items;
	public final String title;
	public final long startTime;
	public final boolean enabled;
	public final Function1 onChange;
	public final kotlin.jvm.functions.Function3 content;
	public final Function1 onClick;
	public final Modifier modifier;
	/**
	 * These are the change flags from the original call. They are reused so the replayed call
	 * compares its inputs the same way.
	 */
	public final int changedFlags;

	public EditorPanelUpdater(List items, String title, long startTime, boolean enabled, Function1 onChange, kotlin.jvm.functions.Function3 content, Function1 onClick, Modifier modifier, int changedFlags) {
		this.items = items;
		this.title = title;
		this.startTime = startTime;
		this.enabled = enabled;
		this.onChange = onChange;
		this.content = content;
		this.onClick = onClick;
		this.modifier = modifier;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();
		// The incoming int is discarded. The saved flags, with their lowest bit set, are passed
		// through updateChangedFlags for the restarted call.
		EditorComposables.videoOverlayContainer(this.items, this.title, this.startTime, this.enabled, this.onChange, this.content, this.onClick, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
		return Unit.INSTANCE;
	}
}
