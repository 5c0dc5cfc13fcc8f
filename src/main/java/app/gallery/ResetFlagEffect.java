package app.gallery;

/**
 * Writes FALSE into isSelectionActive on each run. It does nothing else and never sets it to TRUE.
 */
public final class ResetFlagEffect extends R1.i_2 implements Z1.e_2 {
    public final GalleryViewModel $viewModel;

    public ResetFlagEffect(GalleryViewModel galleryViewModel, P1.d_2 continuation) {
        super(2, continuation);
        this.$viewModel = galleryViewModel;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        return new ResetFlagEffect(this.$viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetFlagEffect) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutine_suspended = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        l2.h0_2 $this$update$iv = this.$viewModel.isSelectionActive;
        Boolean value$iv = Boolean.FALSE;
        // Fails with NullPointerException here if isSelectionActive is null.
        $this$update$iv.getClass();
        $this$update$iv.k(null, value$iv);
        return L1.q_2.a;
    }
}
