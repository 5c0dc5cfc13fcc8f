/*
 * A resumable continuation for DocumentEditorViewModel.saveDocument. Each resume stores the
 * incoming result and re-enters saveDocument with this same object.
 */
package app.viewer;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * The extra fields carry state for saveDocument between suspensions; this class itself only writes
 * result and label.
 */
public final class LoadDocumentContinuation extends ContinuationImpl {
    public DocumentEditorViewModel currentOwner;
    public DocumentEditorUiState currentRange;
    public List items;
    public Object result;
    public int label;
    public final DocumentEditorViewModel owner;

    public LoadDocumentContinuation(DocumentEditorViewModel documentEditorViewModel, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = documentEditorViewModel;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label tells saveDocument that it is being resumed with this
        // existing continuation, so it does not make a new one.
        this.label |= Integer.MIN_VALUE;
        return this.owner.saveDocument(this);
    }
}
