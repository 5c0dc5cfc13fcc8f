/*
 * A coroutine body that paginates a print payload. It takes the payload's text, spans and
 * monospace flag together with the chosen paper size and returns DocumentPrinter.paginate's result
 * as the coroutine's value. create makes a fresh instance carrying the same payload and paper size
 * for each run, and invoke builds it and runs it at once.
 */
package app.viewer;

import app.media.DocumentPrintPayload;
import app.media.DocumentPrinter;
import app.media.PaperSize;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LoadDocumentCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final PaperSize listener;
    public final DocumentPrintPayload request;

    public LoadDocumentCoroutine(DocumentPrintPayload documentPrintPayload, PaperSize paperSize, Continuation continuation) {
        super(2, continuation);
        this.request = documentPrintPayload;
        this.listener = paperSize;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        DocumentPrintPayload documentPrintPayload = this.request;
        return new LoadDocumentCoroutine(documentPrintPayload, this.listener, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((LoadDocumentCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, the failure is rethrown here before any
        // pagination work begins.
        ResultKt.throwOnFailure(obj);
        DocumentPrinter documentPrinter = DocumentPrinter.INSTANCE;
        DocumentPrintPayload documentPrintPayload = this.request;
        String str = documentPrintPayload.getText();
        // All four inputs come from the captured payload and paper size. The body itself never
        // suspends, so it returns the pagination result directly.
        return documentPrinter.paginate(str, documentPrintPayload.getSpans(), this.listener, documentPrintPayload.isMonospace());
    }
}
