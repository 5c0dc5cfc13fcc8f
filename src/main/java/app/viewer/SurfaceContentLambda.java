/*
 * Composable content lambda that builds one of two bottom bars inside a Surface raised by 8 dp:
 * the document editor's bar when id is 0, and the PDF export preview's action bar otherwise. Each
 * constructor fixes id and fills the shared fields with different kinds of values, so invoke casts
 * each Object field according to the branch. Both branches skip when Compose reports unchanged
 * inputs. Both also wrap their inner content in rememberComposableLambda so it is kept across
 * recompositions.
 */
package app.viewer;

import app.ui.ComposeCalls;
import app.ui.DpCalls;

import androidx.compose.material3.SurfaceKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.unit.Dp;
import app.compression.model.AppColors;

import java.util.List;

public final class SurfaceContentLambda implements kotlin.jvm.functions.Function2 {
    // 0: document editor bottom bar, otherwise: PDF export preview bar.
    public final int id;
    /**
     * In the editor branch it supplies the surface color only when the second flag is true. In the
     * export branch it always supplies the surface color and is also passed on to
     * PdfExportActions.
     */
    public final WordViewerPalette $palette;
    public final boolean $isToolbarVisible$inlined;
    /**
     * Holds AppColors in the editor branch and the first action callback in the export branch.
     */
    public final Object $colorsOrAction;
    public final boolean $isToolbarVisible$inlined$1;
    /**
     * Holds a State of PptEditorUiState in the editor branch and a List passed to PdfExportActions
     * in the export branch.
     */
    public final Object $stateOrSlides;
    public final long $contentColor;
    /**
     * Holds a DialogType in the editor branch and the second action callback in the export branch.
     */
    public final Object $bottomBarOrAction;

    /**
     * Builds the export-preview variant. The fields are filled so that the default branch can cast
     * them back to Function0 and List.
     */
    public SurfaceContentLambda(WordViewerPalette wordViewerPalette, boolean z, kotlin.jvm.functions.Function0 action, boolean z2, List list, long j, kotlin.jvm.functions.Function0 secondAction) {
        this.id = 1;
        this.$palette = wordViewerPalette;
        this.$isToolbarVisible$inlined = z;
        this.$colorsOrAction = action;
        this.$isToolbarVisible$inlined$1 = z2;
        this.$stateOrSlides = list;
        this.$contentColor = j;
        this.$bottomBarOrAction = secondAction;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(Composer $composer, int i) {
        switch (this.id) {
            case 0: {
                if ((i & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1192536204, i, -1, "com.example.mediaoptimizer.presentation.viewer.DocumentEditorScreen.<anonymous> (DocumentEditorScreen.kt:675)");
                    }
                    // The bar is drawn only when this flag is false and the editor state is
                    // editable, in edit mode, not loading and without an error message. If any
                    // check fails, no Surface is emitted, but the trace start and end still pair
                    // up.
                    if (!this.$isToolbarVisible$inlined) {
                        State state = (State) this.$stateOrSlides;
                        if (((PptEditorUiState) state.getValue()).isEditable && ((PptEditorUiState) state.getValue()).isEditMode && !((PptEditorUiState) state.getValue()).isLoading && ((PptEditorUiState) state.getValue()).errorMessage == null) {
                            // With the second flag true, the palette surface color is used. With
                            // it false, the AppColors surface color is used.
                            long j = this.$isToolbarVisible$inlined$1 ? this.$palette.surface : ((AppColors) this.$colorsOrAction).surface;
                            float elevation = DpCalls.constructor_impl(8);
                            DialogType dialogType = (DialogType) this.$bottomBarOrAction;
                            long j2 = this.$contentColor;
                            // The key 57557930 identifies the remembered inner lambda that
                            // DocumentEditorBottomBar renders inside the surface. 12779520 and 91
                            // are forwarded as flag words.
                            ComposeCalls.Surface_T9BRK9s(null, null, j, 0L, 0.0f, elevation, null, ComposableLambdaKt.rememberComposableLambda(57557930, true, new DocumentEditorBottomBar(dialogType, j2, state), $composer, 54), $composer, 12779520, 91);
                        }
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return;
            }
            default: {
                if ((i & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-675626772, i, -1, "com.example.mediaoptimizer.presentation.viewer.PdfExportPreviewScreen.<anonymous> (DocumentEditorScreen.kt:2411)");
                    }
                    long surface = this.$palette.surface;
                    float elevation = DpCalls.constructor_impl(8);
                    long j = this.$contentColor;
                    kotlin.jvm.functions.Function0 secondAction = (kotlin.jvm.functions.Function0) this.$bottomBarOrAction;
                    WordViewerPalette wordViewerPalette = this.$palette;
                    boolean z = this.$isToolbarVisible$inlined;
                    kotlin.jvm.functions.Function0 action = (kotlin.jvm.functions.Function0) this.$colorsOrAction;
                    boolean z2 = this.$isToolbarVisible$inlined$1;
                    List list = (List) this.$stateOrSlides;
                    // All captured values, including both callbacks and the list, are handed to
                    // PdfExportActions, whose content is remembered under key -1851847929.
                    ComposeCalls.Surface_T9BRK9s(null, null, surface, 0L, 0.0f, elevation, null, ComposableLambdaKt.rememberComposableLambda(-1851847929, true, new PdfExportActions(wordViewerPalette, z, action, z2, list, j, secondAction), $composer, 54), $composer, 12779520, 91);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return;
            }
        }
    }

    /**
     * Builds the editor variant with id 0, storing AppColors, the editor State and the DialogType
     * in the shared Object fields.
     */
    public SurfaceContentLambda(boolean z, boolean z2, WordViewerPalette wordViewerPalette, AppColors appColors, State state, DialogType dialogType, long j) {
        this.id = 0;
        this.$isToolbarVisible$inlined = z;
        this.$isToolbarVisible$inlined$1 = z2;
        this.$palette = wordViewerPalette;
        this.$colorsOrAction = appColors;
        this.$stateOrSlides = state;
        this.$bottomBarOrAction = dialogType;
        this.$contentColor = j;
    }
}
