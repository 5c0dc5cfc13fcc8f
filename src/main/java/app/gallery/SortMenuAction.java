/*
 * Runs one of five sheet actions chosen by kind. Kind 0 hides the sheet, clears the selection and
 * reloads media; kinds 1, 2 and 3 set the sort order to LAST_MODIFIED, LARGE_SIZE and SMALL_SIZE,
 * and any other kind sets A_TO_Z, each then closing the sheet.
 */
package app.gallery;

import android.util.Log;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class SortMenuAction implements Function0<kotlin.Unit> {
    public final int kind;

    public final GalleryViewModel viewModel;
    public final MutableState showSheet;

    public SortMenuAction(GalleryViewModel viewModel, MutableState showSheet, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.showSheet = showSheet;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (kind) {
            case 0: {
                // The sheet is hidden before the selection is cleared and reloadMedia is called.
                showSheet.setValue(Boolean.FALSE);
                GalleryViewModel vModel = viewModel;
                vModel.clearSelection();
                vModel.reloadMedia();
                Log.d("GalleryScreen", "Compression sheet dismissed, forcing media refresh to update file sizes");
                return Unit.INSTANCE;
            }
            case 1: {
                SortOrder order = SortOrder.LAST_MODIFIED;
                // The sort order is set before the sheet is closed, so the view model already
                // holds the new order when the sheet goes away.
                viewModel.setSortOrder(order);
                MutableState sheetState = showSheet;
                GalleryScreenKt.setBooleanState(sheetState, false);
                return Unit.INSTANCE;
            }
            case 2: {
                SortOrder order = SortOrder.LARGE_SIZE;
                viewModel.setSortOrder(order);
                MutableState sheetState = showSheet;
                GalleryScreenKt.setBooleanState(sheetState, false);
                return Unit.INSTANCE;
            }
            case 3: {
                SortOrder order = SortOrder.SMALL_SIZE;
                viewModel.setSortOrder(order);
                MutableState sheetState = showSheet;
                GalleryScreenKt.setBooleanState(sheetState, false);
                return Unit.INSTANCE;
            }
            default: {
                // Any kind outside 0 to 3, negative values included, ends up here with A_TO_Z.
                SortOrder order = SortOrder.A_TO_Z;
                viewModel.setSortOrder(order);
                MutableState sheetState = showSheet;
                GalleryScreenKt.setBooleanState(sheetState, false);
                return Unit.INSTANCE;
            }
        }
    }
}
