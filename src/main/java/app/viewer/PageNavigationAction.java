/*
 * Click action shared by two navigation handlers, picked by the constructor used. The first
 * constructor sets classId 0 and, on invoke, clears the page-jump state and then reports the
 * chosen page index. The second sets classId 1 and moves to the next slide through the workspace
 * callbacks when a next slide exists. The two Object fields hold different types for each classId,
 * and invoke casts them to match.
 */
package app.viewer;

import androidx.compose.runtime.MutableState;
import java.util.List;

public final class PageNavigationAction implements kotlin.jvm.functions.Function0 {
    // Page-selected callback (classId 0) or the slide list (classId 1).
    public final Object $onPageSelected;
    public final int $pageIndex;
    // Page-jump dialog state (classId 0) or the workspace callbacks (classId 1).
    public final Object $pageJumpText$delegate;
    public final int $r8$classId;

    /**
     * Page-jump variant: stores the callback and the state so invoke can clear the state and
     * report pageIndex.
     */
    public PageNavigationAction(int pageIndex, kotlin.jvm.functions.Function1 onPageSelected, MutableState pageJumpTextDelegate) {
        this.$r8$classId = 0;
        this.$onPageSelected = onPageSelected;
        this.$pageIndex = pageIndex;
        this.$pageJumpText$delegate = pageJumpTextDelegate;
    }

    /**
     * Next-slide variant; the slide list is kept only to find its last index when invoke runs.
     */
    public PageNavigationAction(int pageIndex, List slides, PptWorkspaceCallbacks callbacks) {
        this.$r8$classId = 1;
        this.$pageIndex = pageIndex;
        this.$onPageSelected = slides;
        this.$pageJumpText$delegate = callbacks;
    }

    @Override
    public final Object invoke() {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.$r8$classId) {
            // The state is set to false before the callback runs, so it is already cleared when
            // onPageSelected reacts to the new page.
            case 0:
                ((MutableState) this.$pageJumpText$delegate).setValue(Boolean.FALSE);
                ((kotlin.jvm.functions.Function1) this.$onPageSelected).invoke(Integer.valueOf(this.$pageIndex));
                return unit;
            default:
                List list = (List) this.$onPageSelected;
                // For five slides, lastIndex is 4: pageIndex 3 selects slide 4, and pageIndex 4
                // calls nothing. An empty list gives -1, so pageIndex 0 calls nothing.
                int lastIndex = kotlin.collections.CollectionsKt.getLastIndex(list);
                int pageIndex = this.$pageIndex;
                // Moves to slide pageIndex + 1 only while pageIndex is below what getLastIndex returns
                // for the list. Otherwise the call does nothing.
                if (pageIndex < lastIndex) {
                    ((PptWorkspaceCallbacks) this.$pageJumpText$delegate).getOnSelectSlide().invoke(Integer.valueOf(pageIndex + 1));
                }
                return unit;
        }
    }
}
