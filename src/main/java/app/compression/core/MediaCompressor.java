package app.compression.core;

import android.app.PendingIntent;

import app.model.CompressionCallback;
import app.model.CompressionConfig;
import app.model.VideoCompressionParams;

import kotlin.coroutines.Continuation;

import java.io.File;
import java.util.List;

public interface MediaCompressor {
    Object compressImage(File input, CompressionConfig config, CompressionCallback callback, Continuation continuation);
    Object compressVideo(File input, VideoCompressionParams params, CompressionCallback callback, Continuation continuation);
    /**
     * Returns a PendingIntent for requesting write access instead of performing it.
     */
    PendingIntent requestWritePermissionForFiles(List list);
}
