package app.viewer;

/**
 * Two-argument coroutine body that starts loading the named file for the Excel view model.
 */
public final class ImageLoadCoroutine extends R1.i_2 implements Z1.e_2 {
    public final ExcelViewerViewModel viewModel;
    public final String $fileName;

    public ImageLoadCoroutine(ExcelViewerViewModel excelViewerViewModel, String str, P1.d_2 continuation) {
        super( 2, continuation);
        this.viewModel = excelViewerViewModel;
        this.$fileName = str;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        // Each run gets a fresh instance, so no state carries over between launches.
        return new ImageLoadCoroutine(this.viewModel, this.$fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ImageLoadCoroutine coroutine = (ImageLoadCoroutine) create((i2.y_2) obj, (P1.d_2) obj2);
        L1.q_2 unit = L1.q_2.a;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutineSingletons = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        // This body never suspends itself. The load runs as its own LoadSelectedFileSuspend with
        // the same view model and file name.
        app.coroutines.A_2.x(androidx.lifecycle.L_2.i(this.viewModel), null, null, new LoadSelectedFileSuspend(this.viewModel, this.$fileName, null), 3);
        return L1.q_2.a;
    }
}
