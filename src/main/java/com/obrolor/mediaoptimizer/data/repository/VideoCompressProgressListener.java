package com.obrolor.mediaoptimizer.data.repository;

import java.io.File;

import async.ActionIconLambda;
import fn.UnaryFunction;

public final class VideoCompressProgressListener implements UnaryFunction {

    public final ActionIconLambda scope;

    public final File videoFile;

    public VideoCompressProgressListener(ActionIconLambda scope, File videoFile) {
        this.scope = scope;
        this.videoFile = videoFile;
    }

    @Override
    public final Object invoke(Object p0) {
        // The argument must be a boxed Float. Any other type throws ClassCastException, and null
        // throws NullPointerException on unboxing.
        float p = (Float) p0;
        return CompressionRepositoryImpl$compressVideo$2.reportProgress(scope, videoFile, p);
    }
}
