/*
 * Click handler that applies a slide theme preset's background and accent colors through the
 * workspace callbacks, first switching into edit mode when $checked is false.
 */
package app.viewer;

import app.model.PptSlideThemePreset;

public final class ToggleAction implements kotlin.jvm.functions.Function0 {
    public final boolean $checked;
    public final boolean $notify;
    public final PptSlideThemePreset $item;
    public final PptWorkspaceCallbacks $state;

    public ToggleAction(boolean z, PptWorkspaceCallbacks pptWorkspaceCallbacks, PptSlideThemePreset pptSlideThemePreset, boolean z2) {
        this.$checked = z;
        this.$state = pptWorkspaceCallbacks;
        this.$item = pptSlideThemePreset;
        this.$notify = z2;
    }

    @Override
    public final Object invoke() {
        // The edit-mode callback runs before onApplyTheme, so the callbacks receive them in that
        // order. When $checked is true, only the theme call happens, and $notify becomes its third
        // argument.
        if (!this.$checked) {
            this.$state.getOnSetEditMode().invoke(Boolean.TRUE);
        }
        this.$state.getOnApplyTheme().invoke(this.$item.getBackgroundHex(), this.$item.getAccentHex(), Boolean.valueOf(this.$notify));
        return kotlin.Unit.INSTANCE;
    }
}
