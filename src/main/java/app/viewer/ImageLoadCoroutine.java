/*
 * Coroutine body that starts loading a named file on the view model's own scope. invokeSuspend
 * does not wait for the load: it launches a new job in viewModelScope and returns Unit at once. As
 * a result, the load is tied to the view model's lifetime rather than to the scope that ran this
 * block. create copies the captured view model and file name into a fresh instance for each run.
 */
package app.viewer;

public final class ImageLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ExcelViewerViewModel viewModel;
    public final String $fileName;

    public ImageLoadCoroutine(ExcelViewerViewModel excelViewerViewModel, String str, kotlin.coroutines.Continuation continuation) {
        // Arity 2 matches the (scope, continuation) pair that invoke accepts.
        super( 2, continuation);
        this.viewModel = excelViewerViewModel;
        this.$fileName = str;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ImageLoadCoroutine(this.viewModel, this.$fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImageLoadCoroutine coroutine = (ImageLoadCoroutine) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in on resume is rethrown before any job is launched.
        kotlin.ResultKt.throwOnFailure(obj);
        ExcelViewerViewModel viewModel = this.viewModel;
        String fileName = this.$fileName;
        // The launched job ignores its own scope argument and passes its continuation straight to
        // loadSelectedFile.
        kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (kotlin.jvm.functions.Function2<kotlinx.coroutines.CoroutineScope, kotlin.coroutines.Continuation<? super kotlin.Unit>, Object>) (scope, continuation) -> LoadSelectedFileSuspendKt.loadSelectedFile(viewModel, fileName, continuation));
        return kotlin.Unit.INSTANCE;
    }
}
