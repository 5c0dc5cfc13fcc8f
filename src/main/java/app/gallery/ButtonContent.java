package app.gallery;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import app.compression.model.AppColors;
import app.compression.ui.UiActionRunner;
import app.viewer.ExcelViewerScreenKt;
import app.viewer.SheetViewModel;
import app.viewer.ViewerComposables2;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Several button slots share this class. variant picks the body, and the three Object fields hold
 * different things per variant. Variant 0: state onClick, target DialogState, source AppColors.
 * Variant 1: state onClick, target MutableState of Boolean, source AppColors. Variant 2: state
 * GalleryViewModel, target State of String, source AppColors. Variant 3: state SheetViewModel,
 * target and source MutableStates. Any other value: state action, target SheetViewModel, source
 * MutableState. A mismatched layout fails with ClassCastException in invoke.
 */
public final class ButtonContent implements Function2 {
    // Selects which composable body invoke renders
    public final int variant;
    public final Object state;
    public final Object target;
    public final Object source;

    /**
     * Fixes variant 4, which invoke handles in its default branch. Here target and state are
     * placed the other way round from variant 3.
     */
    public ButtonContent(final SheetViewModel sheetViewModel, final Function0 getCell, final MutableState mutableState) {
        this.variant = 4;
        this.target = sheetViewModel;
        this.state = getCell;
        this.source = mutableState;
    }

    /**
     * Fixes variant 1 and puts the MutableState in target, where case 1 reads it as a Boolean.
     */
    public ButtonContent(final Function0 nodeFactory, final AppColors appColors, final MutableState mutableState) {
        this.variant = 1;
        this.state = nodeFactory;
        this.source = appColors;
        this.target = mutableState;
    }

    /**
     * Arguments land in state, target, source in that order. The caller must match the layout its
     * variant expects.
     */
    public ButtonContent(final Object o, final Object o2, final Object o3, final int variant) {
        this.variant = variant;
        this.state = o;
        this.target = o2;
        this.source = o3;
    }

    @Override
    public final Object invoke(Object o, Object o2) {
        // default sits between the cases but runs only for values outside 0 to 3, which includes
        // variant 4.
        switch (this.variant) {
            case 0: {
                final Composer composer = (Composer) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(839495277, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.CreateDocumentDialog.<anonymous> (GalleryScreen.kt:3412)");
                    }
                    // The text button is disabled while the document is being created.
                    final boolean enabled = !((CreateDocumentDialogState) this.target).isCreating();
                    final long textColor = app.ui.AppColorsCalls.getTextSecondary_0d7_KjU((AppColors) this.source);
                    final ButtonDefaults defaults = ButtonDefaults.INSTANCE;
                    final int stable = ButtonDefaults.$stable;
                    ButtonKt.TextButton((Function0) this.state, null, enabled, null, ComposeCalls.textButtonColors_ro_MJ88(0L, textColor, 0L, 0L, composer, stable << 12, 13), null, null, null, null,
                            (kotlin.jvm.functions.Function3) GalleryComposables.slot35, composer, 805306368, 490);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                final Composer composer = (Composer) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1464743029, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:714)");
                    }
                    composer.startReplaceGroup(868303136);
                    final SheetViewModel viewModel = (SheetViewModel) this.target;
                    final boolean viewModelChanged = composer.changedInstance(viewModel);
                    final Function0 onAction = (Function0) this.state;
                    final boolean actionChanged = composer.changed(onAction);
                    Object remembered = composer.rememberedValue();
                    // The bitwise | evaluates both changed calls, so each key's slot is always
                    // visited even when the first already reports a change.
                    if ((viewModelChanged | actionChanged) || remembered == Composer.Companion.getEmpty()) {
                        remembered = new UiActionRunner(viewModel, onAction, (MutableState) this.source, 15);
                        composer.updateRememberedValue(remembered);
                    }
                    final Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    final long buttonColor = ExcelViewerScreenKt.brandGreen;
                    final int stable = ButtonDefaults.$stable;
                    // enabled passes false, but default mask 494 sets bit 2, the enabled slot, so
                    // Button uses its default rather than the literal. The 6 marks brandGreen as
                    // static.
                    ButtonKt.Button(onClick, null, false, null, ComposeCalls.buttonColors_ro_MJ88(buttonColor, 0L, 0L, 0L, composer, stable << 12 | 6, 14), null, null, null, null,
                            (kotlin.jvm.functions.Function3) ViewerComposables2.singleton15, composer, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 3: {
                final Composer composer = (Composer) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-803452706, intValue, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous> (ExcelViewerScreen.kt:755)");
                    }
                    composer.startReplaceGroup(868349601);
                    final SheetViewModel viewModel = (SheetViewModel) this.state;
                    final boolean viewModelChanged = composer.changedInstance(viewModel);
                    Object remembered = composer.rememberedValue();
                    // Only the view model is a key. The two MutableStates are not compared.
                    if (viewModelChanged || remembered == Composer.Companion.getEmpty()) {
                        remembered = new UiActionRunner(viewModel, (MutableState) this.target, (MutableState) this.source, 13);
                        composer.updateRememberedValue(remembered);
                    }
                    final Function0 onClick = (Function0) remembered;
                    composer.endReplaceGroup();
                    final long buttonColor = ExcelViewerScreenKt.brandGreen;
                    final int stable = ButtonDefaults.$stable;
                    ButtonKt.Button(onClick, null, false, null, ComposeCalls.buttonColors_ro_MJ88(buttonColor, 0L, 0L, 0L, composer, stable << 12 | 6, 14), null, null, null, null,
                            (kotlin.jvm.functions.Function3) ViewerComposables2.singleton19, composer, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 2: {
                final Composer composer = (Composer) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1600579600, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:299)");
                    }
                    final Object query = this.target;
                    // The clear button appears only while the query is non-empty. With an empty
                    // query this group emits nothing.
                    if (((String) ((State) query).getValue()).length() > 0) {
                        composer.startReplaceGroup(195453836);
                        final GalleryViewModel viewModel = (GalleryViewModel) this.state;
                        final boolean viewModelChanged = composer.changedInstance(viewModel);
                        Object remembered = composer.rememberedValue();
                        if (viewModelChanged || remembered == Composer.Companion.getEmpty()) {
                            // Rebuilt only when the view model instance changes.
                            remembered = new GalleryActionHandler(viewModel, 11);
                            composer.updateRememberedValue(remembered);
                        }

                        final Function0 onClear = (Function0) remembered;
                        composer.endReplaceGroup();

                        final AppColors colors = (AppColors) this.source;
                        IconButtonKt.IconButton(onClear, null, false, null, null,
                                (Function2) ComposableLambdaKt.rememberComposableLambda(409057528, true, new ClearSearchIconComposable(colors), composer, 54), composer, 196608, 30);
                    }

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
            case 1: {
                final Composer composer = (Composer) o;
                final int intValue = ((Number) o2).intValue();
                if ((intValue & 0x3) == 0x2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1064918209, intValue, -1, "com.example.mediaoptimizer.presentation.gallery.CreateOrSelectFolderDialog.<anonymous> (GalleryScreen.kt:3141)");
                    }
                    // The text button is emitted only while the flag in target is false. Mask 494
                    // again leaves enabled at its default.
                    if ((Boolean) ((MutableState) this.target).getValue() == false) {
                        final long textColor = app.ui.AppColorsCalls.getTextSecondary_0d7_KjU((AppColors) this.source);
                        final int stable = ButtonDefaults.$stable;
                        ButtonKt.TextButton((Function0) this.state, null, false, null, ComposeCalls.textButtonColors_ro_MJ88(0L, textColor, 0L, 0L, composer, stable << 12, 13), null, null, null, null,
                                (kotlin.jvm.functions.Function3) GalleryComposables.slot32, composer, 805306368, 494);
                    }

                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
