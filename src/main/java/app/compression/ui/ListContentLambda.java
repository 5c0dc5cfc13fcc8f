/*
 * Restarts one of three screens from captured arguments: class id 0 reruns CompressionSheet, 1
 * reruns ImageEditorScreen, and any other id reruns VideoEditorScreen. The fields are typed Object
 * so that one layout can hold both argument sets, and invoke casts them back according to the id.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.editor.EditorComposables;
import app.editor.EditorControls;
import app.editor.ImageEditorViewModel;
import app.editor.VideoEditorViewModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/** Restart lambda for the compression sheet and the image and video editor screens. */
public final class ListContentLambda implements Function2 {
    public final Function0 $primaryContent;
    public final Object $savedFiles;
    public final Object $stateHolder;
    public final int $$changed;
    public final Object $secondaryContent;
    public final int $r8$classId;

    /**
     * Fixes the id at 0 and stores the file list, two callbacks and the CompressionViewModel, so
     * this constructor always leads to CompressionSheet.
     */
    public ListContentLambda(List list, Function0 function0, Function0 function02, CompressionViewModel compressionViewModel, int i) {
        this.$r8$classId = 0;
        this.$savedFiles = list;
        this.$primaryContent = function0;
        this.$secondaryContent = function02;
        this.$stateHolder = compressionViewModel;
        this.$$changed = i;
    }

    /**
     * Callers pass a non-zero id here, because with 0 the typed invoke would cast the String to
     * List and the view model to CompressionViewModel. Id 1 expects an ImageEditorViewModel and
     * other ids a VideoEditorViewModel. The Function0 goes into $primaryContent and the Function1
     * into $stateHolder.
     */
    public ListContentLambda(String str, ViewModel lifecycle2, Function0 function0, Function1 function1, int i, int i2) {
        this.$r8$classId = i2;
        this.$savedFiles = str;
        this.$secondaryContent = lifecycle2;
        this.$primaryContent = function0;
        this.$stateHolder = function1;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            case 1:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
            default:
                invoke((Composer) obj, ((Number) obj2).intValue());
                return Unit.INSTANCE;
        }
    }

    public final void invoke(Composer composer, int i) {
        int changed;
        switch (this.$r8$classId) {
            case 0:
                // Each branch sets bit 0 on the captured flags before normalising and ignores the
                // incoming i.
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CompressionComposables.CompressionSheet((List) this.$savedFiles, this.$primaryContent, (Function0) this.$secondaryContent, (CompressionViewModel) this.$stateHolder, composer, changed);
                break;
            case 1:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // The editor screens take the path, view model, callback and Function1 in that
                // order, reading $savedFiles and $secondaryContent as the editor types.
                EditorControls.ImageEditorScreen((String) this.$savedFiles, (ImageEditorViewModel) this.$secondaryContent, this.$primaryContent, (Function1) this.$stateHolder, composer, changed);
                break;
            default:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                EditorComposables.VideoEditorScreen((String) this.$savedFiles, (VideoEditorViewModel) this.$secondaryContent, this.$primaryContent, (Function1) this.$stateHolder, composer, changed);
                break;
        }
    }
}
