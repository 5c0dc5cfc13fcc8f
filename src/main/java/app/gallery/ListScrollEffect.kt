package app.gallery

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer

/** Label of the vault password dialog's confirm button: "Move" when the files move into the vault, else "Add". */
class ListScrollEffect(private val isMove: Boolean) : Function3<RowScope, Composer, Int, Unit> {
    private val body = dashboard.body3<RowScope> { Text(if (isMove) "Move" else "Add") }
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) = body(scope, composer, changed)
}
