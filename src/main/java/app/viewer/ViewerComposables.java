package app.viewer;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/* Composable lambda singletons of the PDF viewer screen that the merged button lambdas read. */
public final class ViewerComposables {
    /** The top bar's back arrow (PdfViewerScreen.kt:222). */
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(1942248588, false, BackIconComposable.instance);
}
