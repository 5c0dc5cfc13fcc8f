package app.viewer;

import android.app.PendingIntent;
import android.util.Log;
import app.model.MediaFile;

import java.util.List;

/**
 * Coroutine body that deletes the view model's currently selected media file.
 */
public final class DeleteMediaAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final ExcelViewerViewModel viewModel;

    public DeleteMediaAction(ExcelViewerViewModel excelViewerViewModel, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.viewModel = excelViewerViewModel;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        return new DeleteMediaAction(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Each invocation builds a fresh instance and runs it with Unit as the resume value.
        DeleteMediaAction created = (DeleteMediaAction) create((kotlinx.coroutines.CoroutineScope) p1, (kotlin.coroutines.Continuation) p2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        created.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        kotlin.coroutines.intrinsics.CoroutineSingletons coroutineSingletons = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure($result);
        ExcelViewerViewModel excelViewerViewModel = this.viewModel;
        MediaFile mediaFile = (MediaFile) excelViewerViewModel.selectedSheet.getValue();
        // When no sheet is selected, the coroutine does nothing and finishes.
        if (mediaFile != null) {
            String TAG = "MediaViewerViewModel";
            Log.d(TAG, "deleteMedia called for file: " + mediaFile.getName());
            // The file is stored in workbook before permission is requested.
            excelViewerViewModel.workbook = mediaFile;
            List list = java.util.Collections.singletonList(mediaFile);
            PendingIntent intent = excelViewerViewModel.mediaRepository.requestDeletePermission(list);
            // A non-null intent means the system must confirm the delete. It is placed in
            // errorMessage for the UI to launch.
            if (intent != null) {
                Log.d(TAG, "Permission needed - setting intent for UI");
                kotlinx.coroutines.flow.MutableStateFlow mutableStateFlow2 = excelViewerViewModel.errorMessage;
                mutableStateFlow2.getClass();
                mutableStateFlow2.setValue(intent);
            } else {
                Log.d(TAG, "No permission needed - deleting directly");
                // When no confirmation is needed, the delete runs in its own coroutine on the view
                // model's scope.
                kotlinx.coroutines.BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(excelViewerViewModel), kotlinx.coroutines.Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new PerformDeleteCoroutine(mediaFile, excelViewerViewModel));
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
