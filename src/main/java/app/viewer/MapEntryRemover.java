/*
 * Disposal handle that removes the captured key from a shared map when its effect is disposed. The
 * int is boxed to Integer so that it matches Integer keys stored in the map.
 */
package app.viewer;

import androidx.compose.runtime.DisposableEffectResult;

import java.util.Map;

public final class MapEntryRemover implements DisposableEffectResult {
    public final Map $this_onDispose$inlined;
    public final int $key;

    public MapEntryRemover(Map map, int key) {
        this.$this_onDispose$inlined = map;
        this.$key = key;
    }

    @Override // androidx.compose.runtime.DisposableEffectResult
    public final void dispose() {
        Integer num = Integer.valueOf(this.$key);
        this.$this_onDispose$inlined.remove(num);
    }
}
