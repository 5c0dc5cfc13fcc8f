package com.obrolor.mediaoptimizer.data.repository

import android.media.MediaScannerConnection
import android.net.Uri

import app.coroutines.p_2

import java.util.ArrayList

import kotlin.jvm.internal.C_2

/**
 * Passes each scan result, with the held state, files and callback, to the handler chosen by mode.
 */
class MediaScanCompletionListener(
    val state: C_2,
    val files: ArrayList<*>,
    val callback: p_2,
    val mode: Int
) : MediaScannerConnection.OnScanCompletedListener {

    override fun onScanCompleted(path: String?, uri: Uri?) {
        // Mode 0 serves copyMediaFiles, any other mode serves renameFolder
        when (mode) {
            0 -> `MediaRepositoryImpl$copyMediaFiles$2`.handleScanCompleted(state, files, callback, path, uri)
            else -> `MediaRepositoryImpl$renameFolder$2`.handleScanCompleted(state, files, callback, path, uri)
        }
    }
}
