/*
 * Returns the captured list's current size, boxed, on each call, so later changes to the list are
 * reflected.
 */
package app.viewer;

import java.util.List;

public final class ListSizeProvider implements kotlin.jvm.functions.Function0 {
    public final List items;
    public final int mode;

    public ListSizeProvider(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override
    public final Object invoke() {
        // Either mode returns items.size(); an empty list gives 0.
        switch (mode) {
            case 0:
                return Integer.valueOf(this.items.size());
            default:
                return Integer.valueOf(this.items.size());
        }
    }
}
