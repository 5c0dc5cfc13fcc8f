/*
 * Maps a fixed kind code to one DocumentEditorViewModel action when run as a Function0, so one
 * class serves several buttons: 1 toggles the outline, 2 zooms out, 3 zooms in, and 0 or any other
 * value resets zoom to 1.0. For example, kind 7 falls to the default branch and calls
 * setZoom(1.0f).
 */
package app.viewer;

public final class ActionInvoker implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final DocumentEditorViewModel target;

    public ActionInvoker(DocumentEditorViewModel target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                target.setZoom(1.0f);
                return kotlin.Unit.INSTANCE;
            case 1:
                target.toggleOutline();
                return kotlin.Unit.INSTANCE;
            case 2:
                target.zoomOut();
                return kotlin.Unit.INSTANCE;
            case 3:
                target.zoomIn();
                return kotlin.Unit.INSTANCE;
            default:
                target.setZoom(1.0f);
                return kotlin.Unit.INSTANCE;
        }
    }
}
