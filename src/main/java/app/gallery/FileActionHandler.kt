/*
 * When invoked with a media file, opens it by handing FileUtils.openFile a GalleryCallback on the
 * view model. A kind of 0 gives the callback 5, and every other kind gives it 9.
 */
package app.gallery

import android.content.Context
import app.media.FileUtils
import app.model.MediaFile

class FileActionHandler(
    private val context: Context,
    private val viewModel: GalleryViewModel
    , private val kind: Int
    ) : (MediaFile) -> Unit {

    override fun invoke(file: MediaFile) {
        when(kind) {
            0 -> {
                FileUtils.openFile(context, file, GalleryCallback(viewModel, 5))
            }
            else -> {
                FileUtils.openFile(context, file, GalleryCallback(viewModel, 9))
            }
        }
    }
}
