/*
 * Restarts one of three composables from captured arguments chosen by class id: 0 reruns
 * QualityLabel, 1 reruns IconInfoRow, and any other id reruns the viewer's ActionCard. Two Object
 * fields carry whatever extra types the chosen target needs, and the typed invoke casts them back.
 */
package app.compression.ui;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;

import app.viewer.ExcelThemePalette;
import app.viewer.ExcelViewerScreenKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** Restart lambda shared by several composables; the class id selects which one is called. */
public final class MultiContentLambda implements Function2 {
    public final int $$changed;
    public final long $tint;
    public final ImageVector $icon;
    public final Object $qualityPillLabel;
    public final Object $qualityPillTextAlign;
    public final String $title;
    public final int $r8$classId;

    /**
     * Always sets id 2, so the palette and callback stored in the Object fields reach ActionCard
     * as the types it casts to.
     */
    public MultiContentLambda(String str, ImageVector imageVector, long j, ExcelThemePalette excelThemePalette, Function0 function0, int i) {
        this.$r8$classId = 2;
        this.$title = str;
        this.$icon = imageVector;
        this.$tint = j;
        this.$qualityPillLabel = excelThemePalette;
        this.$qualityPillTextAlign = function0;
        this.$$changed = i;
    }

    /**
     * Pass 0 or 1 here: the third argument is a String, and any other id would cast it to
     * ExcelThemePalette. Id 0 expects an Alignment.Horizontal as the fourth argument, and id 1
     * expects a Modifier.
     */
    public MultiContentLambda(ImageVector imageVector, String str, String str2, Object obj, long j, int i, int i2) {
        this.$r8$classId = i2;
        this.$icon = imageVector;
        this.$title = str;
        this.$qualityPillLabel = str2;
        this.$qualityPillTextAlign = obj;
        this.$tint = j;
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
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // QualityLabel and IconInfoRow take the icon, title, label, fourth argument and
                // tint in the same order; they differ only in the fourth argument's type.
                CompressionComposables.QualityLabel(this.$icon, this.$title, (String) this.$qualityPillLabel, (Alignment.Horizontal) this.$qualityPillTextAlign, this.$tint, composer, changed);
                break;
            case 1:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                CompressionComposables.IconInfoRow(this.$icon, this.$title, (String) this.$qualityPillLabel, (Modifier) this.$qualityPillTextAlign, this.$tint, composer, changed);
                break;
            default:
                changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                // ActionCard takes the title before the icon, the reverse of the other two
                // targets.
                ExcelViewerScreenKt.ActionCard(this.$title, this.$icon, this.$tint, (ExcelThemePalette) this.$qualityPillLabel, (Function0) this.$qualityPillTextAlign, composer, changed);
                break;
        }
    }
}
