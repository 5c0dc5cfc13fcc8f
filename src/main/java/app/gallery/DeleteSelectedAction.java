/*
 * Runs one delete request for a list of media files as a coroutine body. It first stores the list
 * on the view model. It then either asks the repository for a delete-permission intent and
 * publishes it through pendingDeleteState for the screen to launch, or deletes the files at once
 * and clears the stored list. The body never suspends, so it finishes in one pass.
 */
package app.gallery;

import android.app.PendingIntent;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import app.model.MediaFile;

public final class DeleteSelectedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final List selectedFiles;
    public final GalleryViewModel viewModel;

    public DeleteSelectedAction(List list, GalleryViewModel galleryViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.selectedFiles = list;
        this.viewModel = galleryViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each start gets a fresh instance that carries the same list and view model and is bound
        // to the new continuation.
        return new DeleteSelectedAction(this.selectedFiles, this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteSelectedAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        Log.d("GalleryViewModel", "deleteSelected called for " + this.selectedFiles.size() + " files");
        // The list is stored before branching, so it stays set on the permission path and is
        // cleared only after a direct delete.
        this.viewModel.items = this.selectedFiles;
        GalleryViewModel galleryViewModel = this.viewModel;
        List list = this.selectedFiles;
        Iterable iterable = (Iterable) list;
        ArrayList arrayList = new ArrayList();
        for (Object obj2 : iterable) {
            // Only files whose isPreviewable() returns false go into the permission request. For
            // example, with three selected files of which one is not previewable, the request
            // covers just that one file.
            if (!((MediaFile) obj2).isPreviewable()) {
                arrayList.add(obj2);
            }
        }
        // An empty filtered list skips the repository call, which sends control to the direct
        // delete.
        PendingIntent pendingIntentRequestDeletePermission = arrayList.isEmpty() ? null : galleryViewModel.mediaRepository.requestDeletePermission(arrayList);
        if (pendingIntentRequestDeletePermission != null) {
            Log.d("GalleryViewModel", "Permission needed - setting intent for UI to launch");
            kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow = galleryViewModel.pendingDeleteState;
            mutableStateFlow.setValue(pendingIntentRequestDeletePermission);
        } else {
            Log.d("GalleryViewModel", "No permission needed - deleting directly");
            galleryViewModel.deleteFiles(list);
            galleryViewModel.items = kotlin.collections.CollectionsKt.emptyList();
        }
        return kotlin.Unit.INSTANCE;
    }
}
