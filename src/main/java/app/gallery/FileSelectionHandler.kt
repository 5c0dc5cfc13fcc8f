/*
 * Routes a tap on a media file either to the view model's selection toggle or to the
 * onFileSelected callback. It reads selectionMode on every call, so the route follows the current
 * mode. The handler object is itself the function value that callers pass around.
 */
package app.gallery

import androidx.compose.runtime.State
import app.model.MediaFile

// Variant 0 toggles the selection while in selection mode, variant 1 toggles it outside selection mode.
class FileSelectionHandler private constructor(
    private val variant: Int,
    private val onFileSelected: (MediaFile) -> Unit,
    private val viewModel: GalleryViewModel,
    private val selectionMode: State<Boolean>
) : (MediaFile) -> Unit {

    /**
     * Putting the view model first selects variant 0.
     */
    constructor(
        viewModel: GalleryViewModel,
        onFileSelected: (MediaFile) -> Unit,
        selectionMode: State<Boolean>
    ) : this(0, onFileSelected, viewModel, selectionMode)

    /**
     * Putting the callback first selects variant 1, which inverts variant 0's routing.
     */
    constructor(
        onFileSelected: (MediaFile) -> Unit,
        viewModel: GalleryViewModel,
        selectionMode: State<Boolean>
    ) : this(1, onFileSelected, viewModel, selectionMode)

    override fun invoke(file: MediaFile) {
        // Only 0 and 1 can reach this point, because the primary constructor is private.
        when (variant) {
            0 -> {
                if (selectionMode.value) {
                    viewModel.toggleSelection(file)
                } else {
                    onFileSelected(file)
                }
            }

            else -> {
                if (selectionMode.value) {
                    onFileSelected(file)
                } else {
                    viewModel.toggleSelection(file)
                }
            }
        }
    }
}
