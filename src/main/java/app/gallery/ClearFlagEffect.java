package app.gallery;

/**
 * Writes FALSE into the view model's isNavigating each time it runs.
 */
public final class ClearFlagEffect extends R1.i_2 implements Z1.e_2 {
    public final GalleryViewModel $viewModel;

    public ClearFlagEffect(GalleryViewModel galleryViewModel, P1.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        // Each run gets a fresh instance bound to the same view model.
        return new ClearFlagEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ClearFlagEffect) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutine_suspended = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        l2.h0_2 $this$update$iv = this.$viewModel.isNavigating;
        Boolean value$iv = Boolean.FALSE;
        // Throws NullPointerException here if isNavigating is null, before any write happens.
        $this$update$iv.getClass();
        $this$update$iv.k(null, value$iv);
        return L1.q_2.a;
    }
}
