/*
 * Wraps a call to the spreadsheet view model's toggleSidebar as a no-argument callback.
 */
package app.viewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class RefreshAction implements Function0<Unit> {
    public final int variant;
    public final ExcelViewerViewModel viewModel;

    public RefreshAction(ExcelViewerViewModel excelViewerViewModel, int i) {
        this.variant = i;
        this.viewModel = excelViewerViewModel;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Every variant, 0, 1 or any other value, calls toggleSidebar, so the variant does not
        // change behavior.
        switch (this.variant) {
            case 0:
                this.viewModel.toggleSidebar();
                return Unit.INSTANCE;
            case 1:
                this.viewModel.toggleSidebar();
                return Unit.INSTANCE;
            default:
                this.viewModel.toggleSidebar();
                return Unit.INSTANCE;
        }
    }
}
