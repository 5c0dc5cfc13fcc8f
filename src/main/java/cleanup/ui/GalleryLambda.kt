/*
 * Packs several UI callbacks into one function object: the id picks a branch, and the four
 * captured values are cast only when invoke runs, so a wrong type fails there with a
 * ClassCastException. Branches 0 and 1 fill a lazy list or grid, 2 runs a copy or move, 3 turns a
 * touch into a grid scroll, and 4 with the default branch make a permission round trip for opening
 * a document.
 */
package cleanup.ui

import android.Manifest
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.activity.result.ActivityResultLauncher
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.core.content.ContextCompat

import app.model.MediaCluster
import app.model.MediaFile
import app.ui.ItemKeyProvider
import app.gallery.ScrollToGridItem
import app.gallery.GalleryViewModel
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import app.gallery.FileOperation
import app.viewer.SnackbarPermissionEffect
import app.viewer.DocumentViewModel2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Shared function object; [id] selects the behavior and how the four captured values are used.
class GalleryLambda(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val id: Int
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any {
        when (id) {
            // Keys come from an ItemKeyProvider given MappingLambda(0), which reads a MediaCluster
            // id, and ListIndexAccessor gives every item a null content type.
            0 -> {
                val items = first as List<Any>
                (p1 as LazyListScope).items(
                    count = items.size,
                    key = ItemKeyProvider(4, MappingLambda(0), items),
                    contentType = ListIndexAccessor(items, 0),
                    itemContent = LazyItemRenderer(items, second as Set<Any>, third as Function1<*, *>, fourth as Function1<*, *>, 0)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
            }
            // Grid of MediaFile items keyed by MappingLambda(3), the file id, with default spans.
            1 -> {
                val items = first as List<Any>
                (p1 as LazyGridScope).items(
                    count = items.size,
                    key = ItemKeyProvider(6, MappingLambda(3), items),
                    span = null,
                    contentType = ListIndexAccessor(items, 2),
                    itemContent = LazyItemRenderer(items, second as MediaCluster, third as MutableState<Any>, fourth as MutableState<Any>, 1)
                        as @Composable LazyGridItemScope.(Int) -> Unit
                )
            }
            // p1 is the destination folder path; second is read only for the logged count.
            2 -> {
                Log.d(
                    "GalleryScreen",
                    "Folder selected: $p1. Current selected files: ${(second as State<Set<*>>).value.size}"
                )
                val gv = first as GalleryViewModel
                // Any FileOperation other than COPY or MOVE throws before fourth is set to false,
                // so fourth keeps its old value.
                when ((third as MutableState<*>).value as FileOperation) {
                    FileOperation.COPY -> gv.copyFiles(p1 as String, null)
                    FileOperation.MOVE -> gv.moveFiles(p1 as String, null)
                    else -> throw NoWhenBranchMatchedException()
                }
                (fourth as MutableState<Boolean>).value = false
            }
            // p1 is the touch position, second the item count and third the track height; nothing
            // happens with no items or a height of zero or less.
            3 -> {
                p1 as Offset
                val itemCount = (second as State<Number>).value.toInt()
                if (itemCount > 0) {
                    val height = third as State<Number>
                    if (!(height.value.toFloat() <= 0f)) {
                        // Example: y = 150 on a 300 high track with 11 items gives f = 0.5 and
                        // index (0.5 * 10) = 5; the clamp sends touches beyond the track to the
                        // first or last item.
                        val f = (p1.y / height.value.toFloat()).coerceIn(0f, 1f)
                        // Scroll the grid to the item matching the touched fraction of the height
                        (first as CoroutineScope).launch(
                            block = ScrollToGridItem(fourth as LazyGridState, (f * (itemCount - 1)).toInt(), null)
                        )
                    }
                }
            }
            // Handles the permission result: third must be the same state the default branch
            // stores the pending file in, and it is cleared on every result so a later grant
            // cannot reopen an old file.
            4 -> {
                p1 as Boolean
                val pending = (third as MutableState<Any?>).value as MediaFile?
                (third as MutableState<Any?>).value = null
                // A grant with no pending file does nothing; a denial launches the snackbar effect
                // on the scope in second.
                if (p1 && pending != null) {
                    (first as DocumentViewModel2).loadDocument(pending)
                } else if (!p1) {
                    (second as CoroutineScope).launch(
                        block = SnackbarPermissionEffect(
                            fourth as SnackbarHostState
                        )
                    )
                }
            }
            else -> {
                // Here first is the Context, second the permission launcher, third the
                // DocumentViewModel2 and fourth the pending-file state that branch 4 reads back.
                p1 as MediaFile
                // Before Android 10, writing needs the storage permission; keep the file pending until granted
                if (Build.VERSION.SDK_INT < 29 &&
                    ContextCompat.checkSelfPermission(
                        first as Context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != 0
                ) {
                    (fourth as MutableState<Any?>).value = p1
                    (second as ActivityResultLauncher<String>).launch(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                } else {
                    (third as DocumentViewModel2).loadDocument(p1)
                }
            }
        }
        return Unit
    }
}
