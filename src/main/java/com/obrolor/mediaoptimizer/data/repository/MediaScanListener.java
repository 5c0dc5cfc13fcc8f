package com.obrolor.mediaoptimizer.data.repository;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        // decryptFolderMedia's scan callback: nothing waits on it
    }
}
