/*
 * Progress callback for video compression: each invoke unboxes a Float and forwards it, together
 * with the captured producer scope and file, to VideoCompressionKt.reportProgress, then returns
 * Unit.
 */
package com.obrolor.mediaoptimizer.data.repository;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.channels.ProducerScope;

public final class VideoCompressProgressListener implements Function1 {

    public final ProducerScope scope;

    public final File videoFile;

    public VideoCompressProgressListener(ProducerScope scope, File videoFile) {
        this.scope = scope;
        this.videoFile = videoFile;
    }

    @Override
    public final Object invoke(Object p0) {
        // A non-Float argument throws ClassCastException, and null throws NullPointerException on
        // unboxing.
        float p = (Float) p0;
        VideoCompressionKt.reportProgress(scope, videoFile, p);
        return Unit.INSTANCE;
    }
}
