package app.update;

import kotlin.Unit;

import android.util.Log;

import coroutines.SuspendLambda;

import functions.Function2;

import app.coroutines.CoroutineScope;

import java.net.URLEncoder;

import http.HttpClient;
import http.HttpRequest;
import http.HttpResponse;
import http.ResponseBody;

import continuations.Continuation;

import intrinsics.CoroutineSingletons;

import support.CommonUtils;

import support.RequestBuilder;

import text.StringUtils;

import calls.RealCall;

import io.CloseUtils;

import androidx.compose.foundation.contextmenu.a_2;

public final class FetchUpdateInfo extends SuspendLambda implements Function2 {

    public final UpdateManager owner;

    public FetchUpdateInfo(UpdateManager owner, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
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
            CommonUtils.throwOnFailure(obj);
            UpdateManager manager = this.owner;
            String baseUrl = StringUtils.trimEnd("https://acme.example", '/') + "/api/v1/apps/" + URLEncoder.encode("your-app-id", "UTF-8") + "/update?version_code=35";
            String url = StringUtils.isEmpty("") ? baseUrl : a_2.p(baseUrl, "&user_id=", URLEncoder.encode("", "UTF-8"));
            RequestBuilder requestBuilder = new RequestBuilder();
            requestBuilder.url(url);
            requestBuilder.method("GET", null);
            HttpRequest request = requestBuilder.build();
            HttpClient httpClient = manager.httpClient;
            RealCall realCall = new RealCall(httpClient, request);
            HttpResponse response = realCall.execute();
            try {
                code = response.code;
                if (200 <= code && code < 300) {
                    ResponseBody body2 = response.body;
                    String text = body2 != null ? body2.string() : null;
                    info = CommonUtils.parse(text != null ? text : "");
                } else {
                    Log.w("AcmeUpdateManager", "Update API returned HTTP " + code);
                    info = null;
                }
            } catch (Throwable th) {
                try {
                    throw th;
                } catch (Throwable th2) {
                    CloseUtils.closeFinally(response, th);
                    throw th2;
                }
            }
            response.close();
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
