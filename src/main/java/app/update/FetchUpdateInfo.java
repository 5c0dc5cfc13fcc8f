/*
 * Coroutine body that asks the update server whether a newer version exists. It builds the query
 * URL from UpdateSettings, runs a blocking GET with the manager's OkHttp client, and returns the
 * parsed UpdateInfo. The result is null when the server answers with a non-2xx status. The
 * response is always closed, and network or parse exceptions are rethrown unchanged to the caller.
 */
package app.update;

import kotlin.Unit;

import android.util.Log;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import java.net.URLEncoder;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;





import kotlin.io.CloseableKt;


public final class FetchUpdateInfo extends SuspendLambda implements Function2<Object, Object, Object> {

    public final KeshvarUpdateManager owner;

    public FetchUpdateInfo(KeshvarUpdateManager owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per invocation keeps each fetch independent.
        return new FetchUpdateInfo(owner, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchUpdateInfo) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int code;
            UpdateInfo info;
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            kotlin.ResultKt.throwOnFailure(obj);
            KeshvarUpdateManager manager = this.owner;
            // trimEnd removes every trailing slash, so a base ending in "//" still yields a single
            // separator before the API path. The app id is form-encoded as UTF-8, and the version
            // code is fixed at 35.
            String baseUrl = kotlin.text.StringsKt.trimEnd(UpdateSettings.baseUrl(manager.getContext()), new char[]{'/'}) + "/api/v1/apps/" + URLEncoder.encode(UpdateSettings.appId(manager.getContext()), "UTF-8") + "/update?version_code=35";
            String url = "".isEmpty() ? baseUrl : baseUrl + "&user_id=" + URLEncoder.encode("", "UTF-8");
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(url);
            requestBuilder.method("GET", null);
            Request request = requestBuilder.build();
            OkHttpClient httpClient = manager.getHttpClient();
            Response response = httpClient.newCall(request).execute();
            try {
                code = response.code();
                // A non-2xx status is logged and turned into a null result instead of an
                // exception. A connection failure still throws from execute.
                if (200 <= code && code < 300) {
                    ResponseBody body2 = response.body();
                    // A missing body is parsed as an empty string, so UpdateInfo.parse decides
                    // what an empty reply means.
                    String text = body2 != null ? body2.string() : null;
                    info = UpdateInfo.parse(text != null ? text : "");
                } else {
                    Log.w("AcmeUpdateManager", "Update API returned HTTP " + code);
                    info = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    // The response is closed with the original error attached before that error is
                    // rethrown.
                    CloseableKt.closeFinally(response, th);
                    throw th2;
                }
            }
            response.close();
            // A null return signals that no usable answer came back.
            return info;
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
