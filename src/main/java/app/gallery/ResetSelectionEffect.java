package app.gallery;

/**
 * Sets isSelectionActive to FALSE on every run. Repeated runs leave the same value.
 */
public final class ResetSelectionEffect extends R1.i_2 implements Z1.e_2 {
    public final GalleryViewModel $viewModel;

    public ResetSelectionEffect(GalleryViewModel galleryViewModel, P1.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        // Creates a new instance per run; only the view model is shared.
        return new ResetSelectionEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetSelectionEffect) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutine_suspended = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        l2.h0_2 $this$update$iv = this.$viewModel.isSelectionActive;
        Boolean value$iv = Boolean.FALSE;
        $this$update$iv.getClass();
        $this$update$iv.k(null, value$iv);
        return L1.q_2.a;
    }
}
