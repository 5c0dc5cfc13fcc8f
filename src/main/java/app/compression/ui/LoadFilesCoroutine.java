/*
 * Coroutine body that replaces the view model's file list and starts a size estimate for it at the
 * current target bitrate. invoke builds a fresh copy through create and runs invokeSuspend on it
 * directly, which completes without suspending.
 */
package app.compression.ui;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import java.util.List;

public final class LoadFilesCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CompressionViewModel viewModel;
    public final List files;

    public LoadFilesCoroutine(CompressionViewModel compressionViewModel, List list, Continuation continuation) {
        super(2, continuation);
        this.viewModel = compressionViewModel;
        this.files = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets its own instance bound to the given continuation, carrying the same
        // view model and list.
        return new LoadFilesCoroutine(this.viewModel, this.files, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is handed to create, which does not use it.
        LoadFilesCoroutine coroutine = (LoadFilesCoroutine) create(obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result passed in is rethrown here, before any view model state is touched.
        ResultKt.throwOnFailure(obj);
        CompressionViewModel compressionViewModel = this.viewModel;
        // The assignment is evaluated first as the argument expression, so startEstimate sees the
        // new list both as viewModel.files and as its parameter.
        compressionViewModel.startEstimate(compressionViewModel.files = this.files, ((Number) compressionViewModel.targetBitrate.getValue()).intValue());
        return Unit.INSTANCE;
    }
}
