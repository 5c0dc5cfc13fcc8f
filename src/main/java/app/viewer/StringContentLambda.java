/*
 * Restart body that replays ExcelReadView with the captured warning text and the first call's
 * changed flags, with bit 0 set to force the rerun.
 */
package app.viewer;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class StringContentLambda implements kotlin.jvm.functions.Function2 {
    public final int $$changed;
    public final String $warning;
    public final int $r8$classId;

    public StringContentLambda(String warning, int changed, int classId) {
        this.$r8$classId = classId;
        this.$warning = warning;
        this.$$changed = changed;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        // Throws NullPointerException on a null second argument; otherwise its value is ignored.
        changedObject.getClass();
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
        DocumentEditorScreenKt.ExcelReadView(this.$warning, (Composer) composerObject, updateChangedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
