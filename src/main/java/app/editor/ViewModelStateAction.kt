package app.editor

import androidx.compose.runtime.MutableState

/** The export dialog's save buttons: close the dialog, then save a copy (mode 0) or replace the original. */
class ViewModelStateAction(
    private val viewModel: VideoEditorViewModel,
    private val dialogShown: MutableState<Boolean>,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        dialogShown.value = false
        viewModel.saveVideo(if (mode == 0) SaveMode.COPY else SaveMode.REPLACE)
    }
}
