/*
 * Turns one integer action id into a single call on the shared PptWorkspaceCallbacks, so one
 * no-argument click handler type can serve many editor buttons. The id is fixed at construction
 * and is read again on every invoke.
 */
package app.viewer;

import app.model.ShapeType;
import app.model.SlideLayout;
import app.model.TextAlignment;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class EditorActionInvoker implements Function0<Unit> {
    // selects which editor callback this instance triggers
    public final int actionId;
    public final /* synthetic */ PptWorkspaceCallbacks $editor;

    public EditorActionInvoker(int i, PptWorkspaceCallbacks pptWorkspaceCallbacks) {
        this.actionId = i;
        this.$editor = pptWorkspaceCallbacks;
    }

    /**
     * Looks up the callback group each time rather than caching it, then dispatches on actionId.
     * Ids 1, 2, 3 and 16 all add a TITLE_AND_CONTENT slide, and only id 0 adds a TITLE_SLIDE.
     */
    public final Unit invoke() {
        PptWorkspaceCallbacks pptWorkspaceCallbacks = this.$editor;
        switch (this.actionId) {
            case 0:
                pptWorkspaceCallbacks.getOnAddSlide().invoke(SlideLayout.TITLE_SLIDE);
                return Unit.INSTANCE;
            case 1:
                pptWorkspaceCallbacks.getOnAddSlide().invoke(SlideLayout.TITLE_AND_CONTENT);
                return Unit.INSTANCE;
            case 2:
                pptWorkspaceCallbacks.getOnAddSlide().invoke(SlideLayout.TITLE_AND_CONTENT);
                return Unit.INSTANCE;
            case 3:
                pptWorkspaceCallbacks.getOnAddSlide().invoke(SlideLayout.TITLE_AND_CONTENT);
                return Unit.INSTANCE;
            case 4:
                // Ids 4 and 5 turn edit mode off and on.
                pptWorkspaceCallbacks.getOnSetEditMode().invoke(Boolean.FALSE);
                return Unit.INSTANCE;
            case 5:
                pptWorkspaceCallbacks.getOnSetEditMode().invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            case 6:
                // Alignment ids are not contiguous: 6 is START, 7 is CENTER and 9 is END, with the
                // font-size step at 8 in between.
                pptWorkspaceCallbacks.getOnSetAlignment().invoke(TextAlignment.START);
                return Unit.INSTANCE;
            case 7:
                pptWorkspaceCallbacks.getOnSetAlignment().invoke(TextAlignment.CENTER);
                return Unit.INSTANCE;
            case 8:
                // Font size changes by a fixed delta of 2: id 8 passes +2 and id 10 passes -2, so
                // one press of each returns to the starting size.
                pptWorkspaceCallbacks.getOnAdjustFontSize().invoke(2);
                return Unit.INSTANCE;
            case 9:
                pptWorkspaceCallbacks.getOnSetAlignment().invoke(TextAlignment.END);
                return Unit.INSTANCE;
            case 10:
                pptWorkspaceCallbacks.getOnAdjustFontSize().invoke(-2);
                return Unit.INSTANCE;
            case 11:
                // Ids 11 to 15 each add one shape type, in the order text box, rectangle, rounded
                // rectangle, callout, badge.
                pptWorkspaceCallbacks.getOnAddShape().invoke(ShapeType.TEXT_BOX);
                return Unit.INSTANCE;
            case 12:
                pptWorkspaceCallbacks.getOnAddShape().invoke(ShapeType.RECTANGLE);
                return Unit.INSTANCE;
            case 13:
                pptWorkspaceCallbacks.getOnAddShape().invoke(ShapeType.ROUNDED_RECTANGLE);
                return Unit.INSTANCE;
            case 14:
                pptWorkspaceCallbacks.getOnAddShape().invoke(ShapeType.CALLOUT);
                return Unit.INSTANCE;
            case 15:
                pptWorkspaceCallbacks.getOnAddShape().invoke(ShapeType.BADGE);
                return Unit.INSTANCE;
            case 16:
                pptWorkspaceCallbacks.getOnAddSlide().invoke(SlideLayout.TITLE_AND_CONTENT);
                return Unit.INSTANCE;
            default:
                // Passes 0 as the starting index for the presentation.
                pptWorkspaceCallbacks.getOnStartPresentation().invoke(0);
                return Unit.INSTANCE;
        }
    }
}
