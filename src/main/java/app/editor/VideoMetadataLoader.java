/*
 * Reads a video's metadata and resets the editor view model to a single-clip session built from
 * it. The retriever is first opened on the file path. If that throws, it falls back to a content
 * URI that the view model resolves, opened read-only through the content resolver. Parsed width,
 * height and rotation set the rotation, portrait-lock and aspect-ratio flows. The duration then
 * resets the position, trim range, clip list and media list. Any failure is logged, and the
 * retriever is released on every exit.
 */
package app.editor;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import app.model.MediaFile;

import java.io.FileDescriptor;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class VideoMetadataLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MediaFile source;
    public final VideoEditorViewModel viewModel;

    public VideoMetadataLoader(MediaFile mediaFile, VideoEditorViewModel videoEditorViewModel, Continuation continuation) {
        super(2, continuation);
        this.source = mediaFile;
        this.viewModel = videoEditorViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoMetadataLoader(this.source, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance for the new continuation and runs the body. The body has no
        // suspension points, so it completes within this call.
        return ((VideoMetadataLoader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Long longOrNull;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            try {
                try {
                    // A path that cannot be opened directly throws here and sends control to the
                    // content-URI fallback in the catch block.
                    retriever.setDataSource(this.source.getPath());
                } catch (Exception e) {
                    Uri contentUri = this.viewModel.resolveContentUri(this.source);
                    // With no URI, or later no descriptor, the original open error is rethrown so
                    // the outer handler logs it.
                    if (contentUri == null) {
                        throw e;
                    }
                    ParcelFileDescriptor descriptor = this.viewModel.application.getContentResolver().openFileDescriptor(contentUri, "r");
                    if (descriptor == null) {
                        throw e;
                    }
                    try {
                        FileDescriptor fileDescriptor = descriptor.getFileDescriptor();
                        retriever.setDataSource(fileDescriptor);
                    } catch (Throwable t) {
                        // On failure the descriptor is closed with the error attached, then the
                        // error is rethrown. On success it is closed right after the data source
                        // is set.
                        CloseableKt.closeFinally(descriptor, t);
                        throw t;
                    }
                    descriptor.close();
                }
                String widthText = retriever.extractMetadata(18);
                // Missing or non-numeric values fall back to 0, which the portrait and
                // aspect-ratio checks below treat as unknown.
                Integer widthOrNull = widthText != null ? StringsKt.toIntOrNull(widthText) : null;
                int width = widthOrNull != null ? widthOrNull.intValue() : 0;
                String heightText = retriever.extractMetadata(19);
                Integer heightOrNull = heightText != null ? StringsKt.toIntOrNull(heightText) : null;
                int height = heightOrNull != null ? heightOrNull.intValue() : 0;
                String rotationText = retriever.extractMetadata(24);
                Integer rotationOrNull = rotationText != null ? StringsKt.toIntOrNull(rotationText) : null;
                int rotation = rotationOrNull != null ? rotationOrNull.intValue() : 0;
                this.viewModel.activeRequests = width;
                this.viewModel.activeJobs = height;
                this.viewModel.pendingCount = rotation;
                MutableStateFlow rotationFlow = this.viewModel.rotationState;
                Integer rotationValue = new Integer(rotation);
                rotationFlow.getClass();
                rotationFlow.setValue(rotationValue);
                MutableStateFlow orientationFlow = this.viewModel.lockOrientationState;
                // Rotations 0 and 180 check the frame shape, and width > 0 keeps an unknown width
                // from counting as portrait.
                boolean isPortrait = rotation == 90 || rotation == 270 || ((rotation == 0 || rotation == 180) && width < height && width > 0);
                Boolean portraitValue = Boolean.valueOf(isPortrait);
                orientationFlow.getClass();
                orientationFlow.setValue(portraitValue);
                // Under a 90 or 270 degree rotation the stored height becomes the displayed width.
                // Example: a 1920x1080 frame with rotation 90 displays 1080 wide.
                int displayWidth = (rotation == 90 || rotation == 270) ? height : width;
                // width is reused as the displayed height
                if (rotation != 90 && rotation != 270) {
                    width = height;
                }
                // The ratio is set only when both sides are positive, so a missing dimension
                // leaves the earlier ratio in place rather than storing an infinite or NaN value.
                // Example: displayed 1080 by 1920 gives 0.5625.
                if (displayWidth > 0 && width > 0) {
                    MutableStateFlow aspectRatioFlow = this.viewModel.aspectRatioState;
                    Float aspectRatio = new Float((float) displayWidth / width);
                    aspectRatioFlow.getClass();
                    aspectRatioFlow.setValue(aspectRatio);
                }
                String durationText = retriever.extractMetadata(9);
                // If the duration key is absent or not a number, the source's own duration is
                // used. If that is also null, the duration becomes 0.
                longOrNull = durationText != null ? StringsKt.toLongOrNull(durationText) : null;
                if (longOrNull == null) {
                    longOrNull = this.source.getDuration();
                }
                long duration = longOrNull != null ? longOrNull.longValue() : 0L;
                MutableStateFlow positionFlow = this.viewModel.positionState;
                // Position and trim start reset to 0 and trim end to the full duration, so the
                // whole video is selected after loading.
                Long l = new Long(0L);
                positionFlow.getClass();
                positionFlow.setValue(l);
                MutableStateFlow durationFlow = this.viewModel.durationState;
                Long l2 = new Long(duration);
                durationFlow.getClass();
                durationFlow.setValue(l2);
                MutableStateFlow trimStartFlow = this.viewModel.trimStartState;
                Long l3 = new Long(0L);
                trimStartFlow.getClass();
                trimStartFlow.setValue(l3);
                MutableStateFlow trimEndFlow = this.viewModel.trimEndState;
                Long l4 = new Long(duration);
                trimEndFlow.getClass();
                trimEndFlow.setValue(l4);
                MutableStateFlow clipsFlow = this.viewModel.clipsState;
                // The clip list is replaced by one clip spanning the full duration, dropping any
                // earlier clips, and the media list is then cleared.
                List clips = CollectionsKt.listOf(VideoEditorViewModel.createClip(this.source, duration));
                clipsFlow.getClass();
                clipsFlow.setValue(clips);
                MutableStateFlow mediaFilesFlow = this.viewModel.mediaFilesState;
                EmptyList emptyList = EmptyList.INSTANCE;
                mediaFilesFlow.getClass();
                mediaFilesFlow.setValue(emptyList);
                return Unit.INSTANCE;
            } catch (Exception e2) {
                // Any exception, including a rethrown open error, is logged and ends the body.
                // Flows already set before the failure keep their new values.
                return new Integer(Log.e("VideoEditorViewModel", "Failed to retrieve video metadata", e2));
            }
        } finally {
            try {
                // Release runs on both success and failure, and an exception from it is rethrown
                // unchecked.
                retriever.release();
            } catch (Exception e3) {
                throw sneakyThrow(e3);
            }
        }
    }

    // Rethrows a checked exception without declaring it, as Kotlin code may.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
