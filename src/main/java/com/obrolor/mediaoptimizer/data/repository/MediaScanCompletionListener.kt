package com.obrolor.mediaoptimizer.data.repository

import android.media.MediaScannerConnection
import android.net.Uri

import kotlinx.coroutines.CompletableDeferred

import java.util.ArrayList

import kotlin.jvm.internal.Ref

/**
 * Counts each scan result in state and completes callback once every one of files has been reported.
 */
class MediaScanCompletionListener(
    val state: Ref.IntRef,
    val files: ArrayList<*>,
    val callback: CompletableDeferred<Unit>,
    val mode: Int
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Mode 0 serves copyMediaFiles, any other mode serves renameFolder: both count one callback
        // per scanned path and complete once every path has been reported
        state.element++
        if (state.element >= files.size) callback.complete(Unit)
    }
}
