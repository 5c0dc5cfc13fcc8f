/*
 * Keeps a permission flag in step with all-files storage access on each resume and loads files
 * when access first appears. It also builds a callback that moves files to a picked folder and
 * closes the picker.
 */
package app.gallery

import android.os.Build
import android.os.Environment
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumeEffect

@Composable
fun StoragePermissionHandler(
    viewModel: GalleryViewModel,
    permissionGranted: MutableState<Boolean>
) {
    // Re-check all-files access each time the screen resumes
    LifecycleResumeEffect(Unit) {
        // Before Android 11 (API R) this access check does not apply, so access counts as granted.
        val isGranted = Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                || Environment.isExternalStorageManager()
        // loadFiles runs only when the flag goes from false to true; other resumes just store the
        // current result.
        if (isGranted && !permissionGranted.value) {
            permissionGranted.value = true
            viewModel.loadFiles()
        } else {
            permissionGranted.value = isGranted
        }
        onPauseOrDispose { }
    }
}

fun folderMoveHandler(
    viewModel: GalleryViewModel,
    showFolderPicker: MutableState<Boolean>
): (String) -> Unit = { folderPath ->
    viewModel.moveFiles(folderPath, null)
    showFolderPicker.value = false
}
