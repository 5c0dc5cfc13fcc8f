package app.viewer;

public final class ActionInvoker implements Z1.a_2 {
    public final int kind;
    public final DocumentEditorViewModel target;

    public ActionInvoker(DocumentEditorViewModel target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and any unlisted kind reset zoom to 1.0; 1 toggles the outline; 2 and 3 step zoom
        // out and in.
        switch (kind) {
            case 0:
                target.setZoom(1.0f);
                return L1.q_2.a;
            case 1:
                target.toggleOutline();
                return L1.q_2.a;
            case 2:
                target.zoomOut();
                return L1.q_2.a;
            case 3:
                target.zoomIn();
                return L1.q_2.a;
            default:
                target.setZoom(1.0f);
                return L1.q_2.a;
        }
    }
}
