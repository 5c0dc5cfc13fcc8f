/*
 * Replays a LayerControlsKt.LayerControls call when Compose restarts its scope. It passes the
 * saved sizes, the start, end and step values, and the callbacks unchanged.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SectionUpdater implements Function2 {

	public final float widthDp;
	public final float heightDp;
	public final long startValue;
	public final long endValue;
	public final long stepValue;
	public final Function1 onStart;
	public final Function1 onEnd;
	public final Function2 content;
	/**
	 * These are the change flags from the original call. Replaying with them keeps the restarted
	 * call's skip checks the same as the first call's.
	 */
	public final int changedFlags;

	public SectionUpdater(float widthDp, float heightDp, long startValue, long endValue, long stepValue, Function1 onStart, Function1 onEnd, Function2 content, int changedFlags) {
		this.widthDp = widthDp;
		this.heightDp = heightDp;
		this.startValue = startValue;
		this.endValue = endValue;
		this.stepValue = stepValue;
		this.onStart = onStart;
		this.onEnd = onEnd;
		this.content = content;
		this.changedFlags = changedFlags;
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		Composer composer = (Composer) obj;
		((Number) obj2).intValue();
		// The composer's int argument is ignored. The saved flags, with their lowest bit set, go
		// through updateChangedFlags instead.
		LayerControlsKt.LayerControls(this.widthDp, this.heightDp, this.startValue, this.endValue, this.stepValue, this.onStart, this.onEnd, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
		return Unit.INSTANCE;
	}
}
