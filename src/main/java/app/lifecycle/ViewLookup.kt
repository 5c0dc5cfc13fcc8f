/*
 * Maps a view to a related object: kind 0 gives its parent view, any other kind gives the saved
 * state owner stored in its tag, and either returns null when none exists.
 */
package app.lifecycle

import android.view.View
import androidx.savedstate.SavedStateRegistryOwner

class ViewLookup(
    private val kind: Int
) : Function1<View, Any?> {
    override fun invoke(view: View): Any? {
        if (kind == 0) {
            val parent = view.parent
            // Parents that are not Views, as at the top of the hierarchy, yield null.
            return if (parent is View) parent else null
        }

        // Tag that holds the view's saved state owner
        val tag = view.getTag(2131362049)
        return when (tag) {
            is SavedStateRegistryOwner -> tag
            else -> null
        }
    }

    companion object {
        val TAG_LOOKUP = ViewLookup(1)
        val PARENT_VIEW = ViewLookup(0)
    }
}
