package app.gallery;

/**
 * Coroutine that only sets isShareOpenState to true on the view model.
 */
public final class SaveDeleteFlagAction extends R1.i_2 implements Z1.e_2 {
    public final GalleryViewModel viewModel;

    public SaveDeleteFlagAction(GalleryViewModel galleryViewModel, P1.d_2 continuation) {
        super(2, continuation);
        this.viewModel = galleryViewModel;
    }

    @Override
    public final P1.d_2 create(Object obj, P1.d_2 continuation) {
        return new SaveDeleteFlagAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Builds a fresh instance and runs its body at once with L1.q_2.a as the result input.
        return ((SaveDeleteFlagAction) create((i2.y_2) obj, (P1.d_2) obj2)).invokeSuspend(L1.q_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Q1.a_2 coroutineSingletons = Q1.a_2.COROUTINE_SUSPENDED;
        y0.d_2.H(obj);
        GalleryViewModel galleryViewModel = this.viewModel;
        Boolean boolValueOf = Boolean.TRUE;
        l2.h0_2 mutableStateFlow = galleryViewModel.isShareOpenState;
        mutableStateFlow.k(null, boolValueOf);
        return L1.q_2.a;
    }
}
