/*
 * Calls a two-argument callback with a page and its neighbour. classId 0 sends (previousPage,
 * previousPage - 1), and any other classId sends (previousPage, previousPage + 1). With
 * previousPage = 3, that is (3, 2) or (3, 4).
 */
package app.viewer;

public final class IndexStepAction implements kotlin.jvm.functions.Function0 {
    public final int $r8$classId;
    public final kotlin.jvm.functions.Function2 $onLongPress;
    public final int $previousPage;

    public IndexStepAction(int previousPage, int classId, kotlin.jvm.functions.Function2 onLongPress) {
        this.$r8$classId = classId;
        this.$onLongPress = onLongPress;
        this.$previousPage = previousPage;
    }

    @Override
    public final Object invoke() {
        switch (this.$r8$classId) {
            case 0:
                // No bound check is done here, so previousPage = 0 passes -1 as the second value.
                this.$onLongPress.invoke(Integer.valueOf(this.$previousPage), Integer.valueOf(this.$previousPage - 1));
                return kotlin.Unit.INSTANCE;
            default:
                int page = this.$previousPage;
                this.$onLongPress.invoke(Integer.valueOf(page), Integer.valueOf(page + 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
