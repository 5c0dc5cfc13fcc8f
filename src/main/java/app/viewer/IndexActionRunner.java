/*
 * Click handler bound to one slide index that forwards the index to a callback of the workspace
 * owner, chosen by kind. Kind 0 opens the slide edit dialog, 1 and 3 start the presentation, 2
 * selects the previous slide, 4 duplicates the slide, and any other kind deletes it. Each getter
 * is read when the handler runs, not at construction.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IndexActionRunner implements Function0 {
    public final int index;
    public final int kind;
    public final PptWorkspaceCallbacks owner;

    public IndexActionRunner(PptWorkspaceCallbacks owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.owner.getOnOpenSlideEditDialog().invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 1:
                this.owner.getOnStartPresentation().invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 2:
                // Kind 2 selects index - 1, so index 3 selects 2. At index 0 nothing is called,
                // since no earlier slide exists.
                int i = this.index;
                if (i > 0) {
                    this.owner.getOnSelectSlide().invoke(Integer.valueOf(i - 1));
                }
                return Unit.INSTANCE;
            case 3:
                this.owner.getOnStartPresentation().invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            case 4:
                this.owner.getOnDuplicateSlide().invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
            default:
                this.owner.getOnDeleteSlide().invoke(Integer.valueOf(this.index));
                return Unit.INSTANCE;
        }
    }

    /**
     * Convenience constructor that fixes kind at 2, the select-previous action.
     */
    public IndexActionRunner(int index, PptWorkspaceCallbacks owner) {
        this.kind = 2;
        this.index = index;
        this.owner = owner;
    }
}
