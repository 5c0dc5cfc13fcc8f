package app.viewer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Mode 0 calls the callback in [target] with `null` when [flag] is set.
 * Mode 1 styles the system bars of the activity hosting the [View] in [target]:
 * they use the light appearance unless [flag] is set.
 */
class SystemBarsStyler private constructor(
    val mode: Int,
    val target: Any,
    val flag: Boolean,
) : () -> Unit {

    constructor(view: View, flag: Boolean) : this(1, view, flag)

    constructor(flag: Boolean, callback: (Any?) -> Unit) : this(0, callback, flag)

    override fun invoke() {
        when (mode) {
            // With the flag clear, mode 0 does nothing.
            0 -> if (flag) {
                @Suppress("UNCHECKED_CAST")
                (target as (Any?) -> Unit)(null)
            }
            else -> {
                // Only the two public constructors create instances, so any mode other than 0 is
                // mode 1 and holds a View.
                val view = target as View
                // Unwrap context wrappers until the hosting activity is found.
                var context: Context = view.context
                // Stops at the first Activity, or at a context that is not a ContextWrapper. In
                // the latter case the safe cast below yields null and nothing is styled.
                while (context !is Activity && context is ContextWrapper) {
                    context = context.baseContext
                }
                val window = (context as? Activity)?.window
                if (window != null) {
                    val controller = WindowInsetsControllerCompat(window, view)
                    // A set flag turns the light appearance off for both bars. A clear flag turns
                    // it on.
                    controller.isAppearanceLightStatusBars = !flag
                    controller.isAppearanceLightNavigationBars = !flag
                }
            }
        }
    }
}
