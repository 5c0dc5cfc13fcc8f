package app.viewer

import androidx.compose.runtime.DisposableEffectResult

/** Disposal of an entry registered in [map] under [key]: leaving the composition removes it. */
class MapDisposableResult(private val map: Map<*, *>, private val key: Int) : DisposableEffectResult {
    override fun dispose() {
        (map as? MutableMap<*, *>)?.remove(key)
    }
}
