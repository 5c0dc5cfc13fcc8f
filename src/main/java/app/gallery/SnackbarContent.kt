/*
 * Renders the gallery snackbar with 12dp rounded corners and white content on a colour passed as a
 * packed Long. invoke forwards to a body built once per instance by dashboard.body3.
 */
package app.gallery

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.runtime.Composer
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

internal class SnackbarContent(private val containerColor: Long) : Function3<SnackbarData, Composer, Int, Unit> {
    /**
     * toULong restores Color's packed value, so containerColor must come from Color.value, as
     * INSTANCE's does.
     */
    private val body = dashboard.body3<SnackbarData> { Snackbar(snackbarData = this, shape = RoundedCornerShape(12.dp), containerColor = Color(containerColor.toULong()), contentColor = Color.White) }
    override fun invoke(p1: SnackbarData, composer: Composer, changed: Int) = body(p1, composer, changed)

    companion object {
        /** The gallery's snackbar in the brand orange. */
        @JvmField val INSTANCE = SnackbarContent(Color(0xFFFF6B35).value.toLong())
    }
}
