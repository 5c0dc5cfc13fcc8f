package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/** Label of the vault password dialog's confirm button: "Move" when the files move into the vault, else "Add". */
class ListScrollEffect(private val isMove: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(p1: RowScope) { Text(if (isMove) "Move" else "Add") }
}
