/*
 * Adds folder choice cards to a lazy list by passing every constructor value to the fileItemCards
 * extension on the received LazyListScope.
 */
package app.gallery

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import app.compression.model.AppColors

internal class FolderListContent(private val items: List<FolderChoice>,private val colors: AppColors,private val itemClick: (Any?) -> Unit,private val checkedState: MutableState<Boolean>,private val tint: Color) : Function1<LazyListScope, Unit> {
    override fun invoke(p1: LazyListScope) { p1.fileItemCards(items, colors, itemClick, checkedState, tint) }
}
