/*
 * Coroutine body that downloads the update package named by an AvailableState into the app cache
 * and returns the saved File. Bytes are streamed in 8 KB chunks to a fixed file under an updates
 * folder, and each new whole percent goes to DownloadProgress.post with the owning manager. The
 * file is accepted only if it starts with the ZIP signature. Otherwise it is deleted and an
 * exception is thrown. Every failure, checked or not, propagates unchanged to whoever launched the
 * coroutine.
 */
package app.update;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;


import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;




import kotlin.io.CloseableKt;


public final class DownloadApk extends SuspendLambda implements Function2<Object, Object, Object> {

    public final KeshvarUpdateManager owner;
    public final AvailableState updateInfo;

    public DownloadApk(KeshvarUpdateManager owner, AvailableState availableState, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.updateInfo = availableState;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call builds a fresh instance with the same manager and state, so every launch
        // starts from the beginning of invokeSuspend.
        return new DownloadApk(owner, updateInfo, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a CoroutineScope. It is used only for the cast, and the body
        // runs at once with Unit as its resume value.
        return ((DownloadApk) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed resume value is rethrown here before any network or file work starts.
            kotlin.ResultKt.throwOnFailure(obj);
            KeshvarUpdateManager manager = this.owner;
            String apkUrl = this.updateInfo.getInfo().getApkUrl();
            // Progress is either a percent from 0 to 100, or null when the total size is unknown.
            kotlin.jvm.functions.Function1<Integer, kotlin.Unit> progressCallback = pct -> {
                DownloadProgress.post(manager, pct);
                return kotlin.Unit.INSTANCE;
            };
            File updatesDir = new File(manager.getContext().getCacheDir(), "updates");
            updatesDir.mkdirs();
            File apkFile = new File(updatesDir, "acme-update.apk");
            // Removing an old file first means a request that fails before writing leaves no
            // earlier package at this path.
            if (apkFile.exists()) {
                apkFile.delete();
            }
            Request.Builder builder = new Request.Builder();
            builder.url(apkUrl);
            builder.method("GET", null);
            Request request = builder.build();
            OkHttpClient httpClient = manager.getHttpClient();
            // execute blocks the current coroutine thread until the response headers arrive.
            // Network errors are thrown from here.
            Response response = httpClient.newCall(request).execute();
            try {
                int code = response.code();
                // Only 2xx codes are accepted. For example, a 404 throws with "Server returned
                // HTTP 404".
                if (200 <= code && code < 300) {
                    ResponseBody body = response.body();
                    if (body == null) throw new IllegalStateException("Empty response body");
                    // OkHttp reports -1 when the length is unknown, which sends the loop down the
                    // indeterminate branch.
                    long totalBytes = body.contentLength();
                    InputStream reader = body.source().inputStream();
                    try {
                        FileOutputStream output = new FileOutputStream(apkFile);
                        try {
                            // Sentinels: -1 means nothing has been reported yet, and -2 means the
                            // indeterminate null was already sent.
                            int lastPct = -1;
                            long written = 0;
                            byte[] buffer = new byte[8192];
                            while (true) {
                                int read = reader.read(buffer);
                                if (read == -1) break;
                                output.write(buffer, 0, read);
                                written += read;
                                if (totalBytes > 0) {
                                    // Multiplying before dividing keeps precision in long
                                    // arithmetic. With 4096 of 10000 bytes written, 409600 / 10000
                                    // gives 40. If the server sends 12000 bytes after advertising
                                    // 10000, the raw value of 120 is clamped to 100.
                                    int pct = (int) ((written * 100) / totalBytes);
                                    pct = kotlin.ranges.RangesKt.coerceIn(pct, 0, 100);
                                    // Repeated percents are skipped, so the callback fires at most
                                    // once per distinct value.
                                    if (pct == lastPct) continue;
                                    progressCallback.invoke(pct);
                                    lastPct = pct;
                                } else if (lastPct != -2) {
                                    // Unknown content length: report indeterminate progress once.
                                    progressCallback.invoke(null);
                                    lastPct = -2;
                                }
                            }
                            output.flush();
                        } catch (Throwable th) {
                            // Mirrors Kotlin's use: the stream is closed with the original error
                            // attached, and then that error is rethrown.
                            try {
                                throw th;
                            } catch (Throwable t) {
                                CloseableKt.closeFinally(output, th);
                                throw t;
                            }
                        }
                        CloseableKt.closeFinally(output, null);
                    } catch (Throwable th) {
                        try {
                            throw th;
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(reader, th);
                            throw t;
                        }
                    }
                    CloseableKt.closeFinally(reader, null);
                } else {
                    throw new IllegalStateException("Server returned HTTP " + code);
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable t) {
                    CloseableKt.closeFinally(response, th);
                    throw t;
                }
            }
            // The response is closed only after a successful copy. The failure paths close it
            // through closeFinally.
            response.close();
            // Files shorter than 4 bytes cannot hold the signature and go straight to deletion.
            if (apkFile.isFile() && apkFile.length() >= 4) {
                byte[] sig = new byte[4];
                FileInputStream fis = new FileInputStream(apkFile);
                int n;
                try {
                    n = fis.read(sig);
                } catch (Throwable th) {
                    try {
                        throw th;
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(fis, th);
                        throw t;
                    }
                }
                CloseableKt.closeFinally(fis, null);
                // An APK is a ZIP archive, which starts with the "PK\3\4" signature.
                if (n == 4 && sig[0] == 0x50 && sig[1] == 0x4B && sig[2] == 0x03 && sig[3] == 0x04) {
                    return apkFile;
                }
            }
            // A bad or truncated package is removed, so a later run never finds it at this path.
            apkFile.delete();
            throw new IllegalStateException("Downloaded update package is empty or invalid");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as the Kotlin caller expects.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
