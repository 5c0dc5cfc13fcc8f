/*
 * Runs as a coroutine body that returns up to four small frame bitmaps (120x70) from a video time
 * range, for a timeline filmstrip. Results are looked up in and stored to
 * FilmstripCache.filmstripCache under a key built from the path, start, end and frame count. A
 * missing file gives an empty list. A failed extraction still returns whatever frames were
 * gathered before the error. invokeSuspend has no suspension point, so invoke computes the list in
 * one call.
 */
package app.editor;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FilmstripExtractor extends SuspendLambda implements Function2<Object, Object, Object> {

    public final String path;

    public final long startMs;

    public final long endMs;

    public FilmstripExtractor(String path, long startMs, long endMs, Continuation continuation) {
        super(2, continuation);
        this.path = path;
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FilmstripExtractor(this.path, this.startMs, this.endMs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FilmstripExtractor) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Bitmap bitmap;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        String path = this.path;
        long startMs = this.startMs;
        long endMs = this.endMs;
        // The "_4" suffix records the frame count, so the same path and range with another count
        // would not share an entry.
        String key = path + "_" + startMs + "_" + endMs + "_4";
        List list = (List) FilmstripCache.filmstripCache.get(key);
        if (list != null) {
            return list;
        }
        // A missing file returns the shared empty list without touching the cache.
        if (!new File(path).exists()) {
            return EmptyList.INSTANCE;
        }
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        ArrayList arrayList = new ArrayList();
        try {
            mediaMetadataRetriever.setDataSource(path);
            long rangeMs = endMs - startMs;
            // A range under 100 ms is widened to 100. For example, start 500 and end 550 give a 25
            // ms step, so frames fall at 512, 537, 562 and 587 ms.
            if (rangeMs < 100) {
                rangeMs = 100;
            }
            int i = 0;
            long stepMs = rangeMs / 4;
            // One frame from the middle of each of the four equal segments
            while (i < 4) {
                long halfStepMs = stepMs / 2;
                long index = i;
                // With start 0 and end 1000, the step is 250 and the half step is 125, so frames
                // are taken at 125, 375, 625 and 875 ms.
                long frameMs = (index * stepMs) + startMs + halfStepMs;
                if (Build.VERSION.SDK_INT >= 27) {
                    // MediaMetadataRetriever takes times in microseconds, so milliseconds are
                    // multiplied by 1000. getScaledFrameAtTime exists only from API 27.
                    bitmap = mediaMetadataRetriever.getScaledFrameAtTime(frameMs * 1000, 2, 120, 70);
                } else {
                    Bitmap frameAtTime = mediaMetadataRetriever.getFrameAtTime(frameMs * 1000, 2);
                    // Older devices decode a full frame and scale it to the same 120x70 size
                    // afterwards.
                    bitmap = frameAtTime != null ? Bitmap.createScaledBitmap(frameAtTime, 120, 70, true) : null;
                }
                // A frame that cannot be decoded is skipped, so the list can hold fewer than four
                // bitmaps.
                if (bitmap != null) {
                    arrayList.add(bitmap);
                }
                i++;
            }
            mediaMetadataRetriever.release();
        } catch (Exception e) {
            Log.w("NleMediaHelper", "Filmstrip extraction error: " + e.getMessage());
            try {
                // release is attempted again on the error path; a failure there is ignored.
                mediaMetadataRetriever.release();
            } catch (Exception unused) {
            }
        }
        // Empty results are not cached, so a later call tries the extraction again.
        if (!arrayList.isEmpty()) {
            FilmstripCache.filmstripCache.put(key, arrayList);
        }
        return arrayList;
    }
}
