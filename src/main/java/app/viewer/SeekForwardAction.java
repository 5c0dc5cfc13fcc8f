/*
 * Seek-forward callback that asks onSeek for a position 10000 units past the captured position,
 * but never beyond the captured duration.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SeekForwardAction implements Function0 {
    public final long duration;
    public final Function1 onSeek;
    public final long position;

    public SeekForwardAction(Function1 onSeek, long position, long duration) {
        this.onSeek = onSeek;
        this.position = position;
        this.duration = duration;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        long target = this.position + 10000;
        long duration = this.duration;
        // Example: position 55000 with duration 60000 gives 65000, which is capped to 60000.
        if (target > duration) {
            target = duration;
        }
        this.onSeek.invoke(Long.valueOf(target));
        return Unit.INSTANCE;
    }
}
