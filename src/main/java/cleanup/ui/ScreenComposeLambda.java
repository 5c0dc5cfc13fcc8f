/*
 * A restart lambda shared by ten screen and dialog composables. Each target takes a no-argument
 * action plus two other stored arguments. The constructors fill action, first and second in
 * different orders. invoke picks the target by case id, casts first and second to its parameter
 * types, sets bit 0 of the saved flags, passes them through updateChangedFlags, and calls the
 * target with the Composer. The incoming integer is only dereferenced, so a null throws, but its
 * value is ignored.
 */
package cleanup.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.editor.EditorControls;
import app.gallery.FileOperation;
import app.gallery.GalleryScreenKt;
import app.model.MediaCluster;
import app.model.PptSlide;
import app.update.AvailableState;
import app.util.MathUtils;
import app.viewer.DocumentViewModel;
import app.viewer.DocumentViewModel2;
import app.viewer.ExcelViewerScreenKt;
import app.viewer.PdfViewerScreenKt;
import app.viewer.PptViewerComponents;
import app.viewer.SheetViewModel;

public final class ScreenComposeLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Ids 0 to 8 each pick one composable. Every other value, negative ones included, shows the
     * update-available dialog.
     */
    public final int switching_field;
    /**
     * Passed to every target, but in different positions. It comes first in cases 2 and 4, third
     * in cases 3, 5, 6 and 7, and second in all other cases.
     */
    public final kotlin.jvm.functions.Function0 action;
    public final Object first;
    public final Object second;
    public final int flags;

    /**
     * first receives the kotlin.Function argument and second the untyped one. Flags come before the case
     * id.
     */
    public ScreenComposeLambda(kotlin.jvm.functions.Function0 action, kotlin.Function actionCallback, Object obj, int i, int i2) {
        this.switching_field = i2;
        this.action = action;
        this.first = actionCallback;
        this.second = obj;
        this.flags = i;
    }

    /**
     * Fixes the case to 3, the transform action button. The vector goes into second and the label
     * into first, to match how that branch reads them.
     */
    public ScreenComposeLambda(ImageVector imageVector, String str, kotlin.jvm.functions.Function0 nodeFactory, int i) {
        this.switching_field = 3;
        this.second = imageVector;
        this.first = str;
        this.action = nodeFactory;
        this.flags = i;
    }

    /**
     * Fits case 0 and the viewer cases 5 to 7, which cast first to String and second to a view
     * model type.
     */
    public ScreenComposeLambda(String str, androidx.lifecycle.ViewModel viewModel, kotlin.jvm.functions.Function0 nodeFactory, int i, int i2) {
        this.switching_field = i2;
        this.first = str;
        this.second = viewModel;
        this.action = nodeFactory;
        this.flags = i;
    }

    /**
     * The generic form takes first, then action, then second, then flags and the case id.
     */
    public ScreenComposeLambda(Object obj, kotlin.jvm.functions.Function0 nodeFactory, Object obj2, int i, int i2) {
        this.switching_field = i2;
        this.first = obj;
        this.action = nodeFactory;
        this.second = obj2;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        Composer composer = (Composer) obj;
        Integer num = (Integer) obj2;
        switch (i) {
            case 0:
                num.getClass();
                int iUpdateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BatchCleanupUi.batchCleanupScreen((String) this.first, this.action, (BatchCleanupViewModel) this.second, composer, iUpdateChangedFlags);
                return kotlin.Unit.INSTANCE;
            case 1:
                num.getClass();
                int iUpdateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // second must be a one-argument function and first a MediaCluster.
                BatchViewComponentsKt.clusterDetailsScreen((MediaCluster) this.first, this.action, (kotlin.jvm.functions.Function1) this.second, composer, iUpdateChangedFlags2);
                return kotlin.Unit.INSTANCE;
            case 2:
                num.intValue();
                int iUpdateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Case 2 casts both first and second to kotlin.jvm.functions.Function0.
                EditorControls.TransformControlPanel(this.action, (kotlin.jvm.functions.Function0) this.first, (kotlin.jvm.functions.Function0) this.second, composer, iUpdateChangedFlags3);
                return kotlin.Unit.INSTANCE;
            case 3:
                num.intValue();
                int iUpdateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                EditorControls.TransformActionButton((ImageVector) this.second, (String) this.first, this.action, composer, iUpdateChangedFlags4);
                return kotlin.Unit.INSTANCE;
            case 4:
                num.getClass();
                int iUpdateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // first must be a one-argument callback and second the FileOperation.
                GalleryScreenKt.CreateOrSelectFolderDialog(this.action, (kotlin.jvm.functions.Function1) this.first, (FileOperation) this.second, composer, iUpdateChangedFlags5);
                return kotlin.Unit.INSTANCE;
            case 5:
                num.getClass();
                int iUpdateChangedFlags6 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // The trailing 0 is an extra integer argument that the viewer screens in cases 5
                // to 7 take after the changed flags.
                ExcelViewerScreenKt.ExcelViewerScreen((String) this.first, (SheetViewModel) this.second, this.action, composer, iUpdateChangedFlags6, 0);
                return kotlin.Unit.INSTANCE;
            case 6:
                num.getClass();
                int iUpdateChangedFlags7 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PdfViewerScreenKt.PdfViewerScreen((String) this.first, (DocumentViewModel2) this.second, this.action, composer, iUpdateChangedFlags7, 0);
                return kotlin.Unit.INSTANCE;
            case 7:
                num.getClass();
                int iUpdateChangedFlags8 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                app.viewer.PptViewerComponentsKt.PptViewerScreen((String) this.first, (DocumentViewModel) this.second, this.action, composer, iUpdateChangedFlags8, 0);
                return kotlin.Unit.INSTANCE;
            case 8:
                num.intValue();
                int iUpdateChangedFlags9 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // second must be a three-argument function.
                app.viewer.PptViewerComponentsKt.SlideEditDialog((PptSlide) this.first, this.action, (kotlin.jvm.functions.Function3) this.second, composer, iUpdateChangedFlags9);
                return kotlin.Unit.INSTANCE;
            default:
                num.intValue();
                int iUpdateChangedFlags10 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                // Every id not handled above lands here. first must then be an AvailableState and
                // second a no-argument function.
                MathUtils.showUpdateAvailableDialog((AvailableState) this.first, this.action, (kotlin.jvm.functions.Function0) this.second, composer, iUpdateChangedFlags10);
                return kotlin.Unit.INSTANCE;
        }
    }
}
