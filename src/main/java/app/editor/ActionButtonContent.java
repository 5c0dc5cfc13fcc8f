/*
 * Renders one of eleven preset Compose buttons, chosen by caseId, each wired to the same onClick
 * callback. An instance is passed as a composable slot. Compose calls invoke with its Composer and
 * a changed-flags integer, and the chosen branch either skips or emits exactly one IconButton,
 * Button or TextButton. The button's content comes from a shared, prebuilt composable lambda.
 * Every branch keeps the same order: skip check, optional trace start, the button call, optional
 * trace end, then Unit.
 */
package app.editor;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonDefaults;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.graphics.ColorKt;

import app.gallery.GalleryComposables;
import app.viewer.ExcelViewerScreenKt;
import app.viewer.PreviewComposables;
import app.viewer.ViewerComposableSingletons;
import app.viewer.ViewerComposables;
import app.viewer.ViewerComposables2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * Both fields are fixed at construction, so one instance always draws the same button; drawing a
 * different button needs a new instance.
 */
public final class ActionButtonContent implements Function2 {
    /**
     * Selects the branch in invoke. Values 0 through 9 each have a case, and any other value,
     * negative ones included, falls to the default TextButton.
     */
    public final int caseId;
    /**
     * Handed unchanged to whichever button is drawn; it is not called here, only when that button
     * is pressed.
     */
    public final Function0 onClick;

    public ActionButtonContent(int caseId, Function0 onClick) {
        this.caseId = caseId;
        this.onClick = onClick;
    }

    /**
     * obj must be a Composer and obj2 a Number, or the casts throw ClassCastException; the result
     * is always Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Cases differ only in button kind, content lambda and trace key, plus the container color
        // for the two filled Buttons.
        switch (this.caseId) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // This is Compose's skip rule: when the low two bits of the changed flags equal 2
                // and the composer reports it may skip, the else branch reuses the previous
                // output. Any other bit pattern, such as 0 on first composition, forces the button
                // to be emitted.
                if ((intValue & 3) != 2 || !composer.getSkipping()) {
                    // The trace calls run only while a composition trace is recording; the label
                    // string is diagnostic text and does not affect layout.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1639203097, intValue, -1, "com.example.mediaoptimizer.presentation.editor.ImageEditorScreen.<anonymous>.<anonymous> (ImageEditorScreen.kt:192)");
                    }
                    // The nulls and false are placeholders: the trailing mask 30 flags modifier,
                    // enabled, colors and interactionSource as defaulted, so IconButton applies
                    // its own defaults and the button is not disabled. The icon comes from
                    // ComposableSingletons.lambdaTwo.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ComposableSingletons.lambdaTwo, composer, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Must be called on the skip path so the composer moves past this group's
                    // slots; without it the group would be left unbalanced.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            // Same IconButton form as case 0, but the icon comes from
            // ComposableSingletons2.lambdaOne.
            case 1: {
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) != 2 || !composer2.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1656980267, intValue2, -1, "com.example.mediaoptimizer.presentation.editor.VideoEditorScreen.<anonymous>.<anonymous> (VideoEditorScreen.kt:652)");
                    }
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ComposableSingletons2.lambdaOne, composer2, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            // Cases 2 and 5 are the only filled Buttons, and the only branches that pass a custom
            // colors value.
            case 2: {
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) != 2 || !composer3.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(93505892, intValue3, -1, "com.example.mediaoptimizer.presentation.gallery.PdfOpenDialog.<anonymous> (GalleryScreen.kt:1981)");
                    }
                    // Mask 494 defaults every optional parameter except colors, so only the colors
                    // built from the fixed packed ARGB value take effect. The label comes from
                    // GalleryComposables.slot12.
                    ButtonKt.Button(onClick, null, false, null, ComposeCalls.buttonColors_ro_MJ88(ColorKt.Color(4294929205L), 0L, 0L, 0L, composer3, (ButtonDefaults.$stable << 12) | 6, 14), null, null, null, null, (Function3) GalleryComposables.slot12, composer3, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer3.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 3: {
                Composer composer4 = (Composer) obj;
                int intValue4 = ((Number) obj2).intValue();
                if ((intValue4 & 3) != 2 || !composer4.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(511394594, intValue4, -1, "com.example.mediaoptimizer.presentation.gallery.PdfOpenDialog.<anonymous> (GalleryScreen.kt:1997)");
                    }
                    // Mask 510 defaults all eight optional TextButton parameters, so only onClick
                    // and the GalleryComposables.slot13 content matter.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (Function3) GalleryComposables.slot13, composer4, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer4.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 4: {
                Composer composer5 = (Composer) obj;
                int intValue5 = ((Number) obj2).intValue();
                if ((intValue5 & 3) != 2 || !composer5.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1709116835, intValue5, -1, "com.example.mediaoptimizer.presentation.gallery.VaultAddPasswordDialog.<anonymous> (GalleryScreen.kt:2181)");
                    }
                    // Same defaulted TextButton as case 3; only the content differs,
                    // GalleryComposables.slot19.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (Function3) GalleryComposables.slot19, composer5, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer5.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 5: {
                Composer composer6 = (Composer) obj;
                int intValue6 = ((Number) obj2).intValue();
                if ((intValue6 & 3) != 2 || !composer6.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(347591178, intValue6, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous> (ExcelViewerScreen.kt:935)");
                    }
                    // Same filled Button form as case 2, but the color is the shared
                    // ExcelViewerScreenKt.brandGreen value, so changing that field recolors this
                    // button too. The content is ViewerComposables2.singleton25.
                    ButtonKt.Button(onClick, null, false, null, ComposeCalls.buttonColors_ro_MJ88(ExcelViewerScreenKt.brandGreen, 0L, 0L, 0L, composer6, (ButtonDefaults.$stable << 12) | 6, 14), null, null, null, null, (Function3) ViewerComposables2.singleton25, composer6, 805306368, 494);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer6.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 6: {
                Composer composer7 = (Composer) obj;
                int intValue7 = ((Number) obj2).intValue();
                if ((intValue7 & 3) != 2 || !composer7.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(536719274, intValue7, -1, "com.example.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous> (ExcelViewerScreen.kt:343)");
                    }
                    // IconButton with ViewerComposables2.singleton01 as its icon.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ViewerComposables2.singleton01, composer7, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer7.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 7: {
                Composer composer8 = (Composer) obj;
                int intValue8 = ((Number) obj2).intValue();
                if ((intValue8 & 3) != 2 || !composer8.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(696826248, intValue8, -1, "com.example.mediaoptimizer.presentation.viewer.ImageViewerScreen.<anonymous>.<anonymous>.<anonymous> (ImageViewerScreen.kt:166)");
                    }
                    // IconButton whose icon is ViewerComposableSingletons.imageBackIconLambda.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ViewerComposableSingletons.imageBackIconLambda, composer8, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer8.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 8: {
                Composer composer9 = (Composer) obj;
                int intValue9 = ((Number) obj2).intValue();
                if ((intValue9 & 3) != 2 || !composer9.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1608997295, intValue9, -1, "com.example.mediaoptimizer.presentation.viewer.PdfViewerScreen.<anonymous>.<anonymous> (PdfViewerScreen.kt:221)");
                    }
                    // IconButton using ViewerComposables.previewLambda as its content.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) ViewerComposables.previewLambda, composer9, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer9.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            case 9: {
                Composer composer10 = (Composer) obj;
                int intValue10 = ((Number) obj2).intValue();
                if ((intValue10 & 3) != 2 || !composer10.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1909907593, intValue10, -1, "com.example.mediaoptimizer.presentation.viewer.PptViewerScreen.<anonymous>.<anonymous> (PptViewerScreen.kt:231)");
                    }
                    // IconButton using PreviewComposables.singleton01 as its content.
                    IconButtonKt.IconButton(onClick, null, false, null, null, (Function2) PreviewComposables.singleton01, composer10, 196608, 30);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer10.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }

            // Catches every caseId outside 0 to 9, so an unexpected id draws this TextButton
            // instead of failing.
            default: {
                Composer composer11 = (Composer) obj;
                int intValue11 = ((Number) obj2).intValue();
                if ((intValue11 & 3) != 2 || !composer11.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-289070012, intValue11, -1, "com.example.mediaoptimizer.update.KeshvarUpdateDialog.<anonymous> (KeshvarUpdateDialog.kt:111)");
                    }
                    // The content lambda is referenced by its full name because this package has
                    // its own ComposableSingletons class, which case 0 uses.
                    ButtonKt.TextButton(onClick, null, false, null, null, null, null, null, null, (Function3) app.update.ComposableSingletons.composableLambda, composer11, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer11.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
