package dashboard;

import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import app.editor.ComposableSingletons;
import app.editor.VideoEditorComposables;
import app.viewer.PreviewComposables;
import app.viewer.ViewerComposableSingletons2;
import app.viewer.ViewerComposables;
import app.viewer.ViewerComposables2;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Snackbar host content shared by several screens. index picks the variant, and any value outside
 * 0 to 6 falls to the default branch.
 */
public final class SnackbarHostContent implements Function2 {
    public final SnackbarHostState snackbarState;
    /**
     * Set once at construction, so an instance always draws the same variant.
     */
    public final int index;

    public SnackbarHostContent(SnackbarHostState snackbarHostState, int i) {
        index = i;
        snackbarState = snackbarHostState;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        // Every branch repeats the same skip check and trace bracket. Only the snackbar lambda and
        // the flags differ.
        switch (index) {
            case 0: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                // When the low two flag bits equal 2 and the composer allows skipping, nothing is
                // drawn and the last output is kept.
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // The key and label only name this group in traces, and these calls run only
                    // while tracing is on.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-873723899, i, -1, "com.example.mediaoptimizer.presentation.dashboard.DashboardScreen.<anonymous>.<anonymous> (DashboardScreen.kt:173)");
                    }
                    // Only this branch uses the library's own snackbar: mask 6 (bits 1 and 2)
                    // defaults both the modifier and the snackbar lambda. Flag value 6 marks the
                    // host state as unchanging.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, null, composer, 6, 6);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(299110545, i, -1, "com.example.mediaoptimizer.presentation.editor.ImageEditorScreen.<anonymous> (ImageEditorScreen.kt:173)");
                    }
                    ComposableLambda composableLambda = ComposableSingletons.lambdaSix;
                    // Mask 2 defaults only the modifier, so this screen's own snackbar lambda is
                    // drawn. 390 = 6 + 384 marks both the host state and that lambda as
                    // unchanging.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1808706483, i, -1, "com.example.mediaoptimizer.presentation.editor.VideoEditorScreen.<anonymous> (VideoEditorScreen.kt:612)");
                    }
                    ComposableLambda composableLambda = VideoEditorComposables.snackbarContent;
                    // Same flags and mask as the image editor branch; only the snackbar lambda
                    // differs.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1896399179, i, -1, "com.example.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous> (DocumentEditorScreen.kt:407)");
                    }
                    ComposableLambda composableLambda = ViewerComposableSingletons2.ViewerLambda13;
                    // Same flags and mask again, with the document editor's snackbar lambda.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 4: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(466720813, i, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous> (DocumentEditorScreen.kt:2147)");
                    }
                    ComposableLambda composableLambda = ViewerComposableSingletons2.ViewerLambda22;
                    // Unlike its siblings, 384 leaves out the 6, so the host state is compared at
                    // runtime instead of being treated as unchanging. The lambda here is
                    // ViewerLambda22.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 384, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 5: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1774455518, i, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:298)");
                    }
                    ComposableLambda composableLambda = ViewerComposables2.lambda14;
                    // Same flags and mask as the other custom branches, with its own snackbar
                    // lambda.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-574285529, i, -1, "com.example.mediaoptimizer.presentation.viewer.PdfViewerScreen.<anonymous> (PdfViewerScreen.kt:183)");
                    }
                    ComposableLambda composableLambda = ViewerComposables.snackbarContent;
                    // Same flags and mask as the other custom branches, with its own snackbar
                    // lambda.
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) object;
                int i = ((Number) object2).intValue();
                if ((i & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1369024513, i, -1, "com.example.mediaoptimizer.presentation.viewer.PptViewerScreen.<anonymous> (PptViewerScreen.kt:178)");
                    }
                    // Reached for every index outside 0 to 6, negative values included.
                    ComposableLambda composableLambda = PreviewComposables.snackbarContent;
                    SnackbarHostKt.SnackbarHost(snackbarState, null, (kotlin.jvm.functions.Function3) composableLambda, composer, 390, 2);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
