/*
 * Runs as a coroutine body that copies a picked audio stream into a new file in the app cache. The
 * copied file then becomes the editor's background-music track. The previous copy is deleted
 * first, and the new path is recorded in tempFilePathState. The music trim range is then reset to
 * cover the whole video. invoke builds a fresh instance through create and runs invokeSuspend,
 * which has no suspension point and so finishes in a single call.
 */
package app.editor;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.model.MediaFile;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class CopyBackgroundMusicJob extends SuspendLambda implements Function2<Object, Object, Object> {

	public final VideoEditorViewModel viewModel;
	public final String fileName;
	public final InputStream inputStream;

	public CopyBackgroundMusicJob(Continuation continuation, InputStream inputStream, String fileName, VideoEditorViewModel viewModel) {
		super(2, continuation);
		this.viewModel = viewModel;
		this.fileName = fileName;
		this.inputStream = inputStream;
	}

	@Override
	public final Continuation create(Object obj, Continuation continuation) {
		return new CopyBackgroundMusicJob(continuation, this.inputStream, this.fileName, this.viewModel);
	}

	@Override
	public final Object invoke(Object obj, Object obj2) {
		return ((CopyBackgroundMusicJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
	}

	@Override
	public final Object invokeSuspend(Object obj) {
		MutableStateFlow pathState = this.viewModel.tempFilePathState;
		CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
		// Rethrows at once if the coroutine was resumed with a failure result.
		kotlin.ResultKt.throwOnFailure(obj);
		try {
			// Drop the previously copied track before copying the new one
			String oldPath = (String) pathState.getValue();
			if (oldPath != null) {
				try {
					// A failed delete is ignored; the old path is still cleared, so the file is
					// simply forgotten.
					new File(oldPath).delete();
				} catch (Exception unused) {
				}
				pathState.setValue(null);
			}
			String name = this.fileName;
			// This takes the text after the last dot, or "mp3" when there is no dot. For example,
			// "song.wav" gives "wav" and "track" gives "mp3".
			String extension = StringsKt.substringAfterLast(name, ".", "mp3");
			// The millisecond timestamp keeps each copy's file name distinct from earlier copies.
			File file = new File(this.viewModel.application.getCacheDir(), "bg_music_" + System.currentTimeMillis() + "." + extension);
			InputStream inputStream = this.inputStream;
			try {
				FileOutputStream fileOutputStream = new FileOutputStream(file);
				try {
					// This copies the stream with an 8192-byte buffer until the input stream ends.
					ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
				} catch (Throwable th) {
					// closeFinally closes the output and attaches any close error to th as a
					// suppressed exception, so the copy error is the one rethrown.
					CloseableKt.closeFinally(fileOutputStream, th);
					throw th;
				}
				fileOutputStream.close();
			} catch (Throwable th2) {
				// The input stream is closed on every failure path as well, including when opening
				// the output file fails.
				CloseableKt.closeFinally(inputStream, th2);
				throw th2;
			}
			inputStream.close();
			// A missing or empty copy leaves the name and trim state untouched.
			if (file.exists() && file.length() > 0) {
				pathState.setValue(file.getAbsolutePath());
				this.viewModel.lastErrorState.setValue(name);
				MediaFile mediaFile = (MediaFile) this.viewModel.mediaFileState.getValue();
				// This value is used when the media file or its duration is unknown. In that case
				// the trim end becomes 5 seconds.
				long durationMs = 5000L;
				if (mediaFile != null) {
					Long duration = mediaFile.getDuration();
					if (duration != null) {
						durationMs = duration.longValue();
					}
				}
				MutableStateFlow trimStartState = this.viewModel.musicStartState;
				Long start = new Long(0L);
				trimStartState.setValue(start);
				MutableStateFlow trimEndState = this.viewModel.musicEndState;
				Long end = new Long(durationMs);
				trimEndState.setValue(end);
			}
		} catch (Exception e) {
			Log.e("VideoEditorViewModel", "Failed to copy background music Uri", e);
		}
		return Unit.INSTANCE;
	}
}
