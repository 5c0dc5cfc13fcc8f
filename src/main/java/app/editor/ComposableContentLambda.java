/*
 * Holds the body of one of several composable content slots and picks it by kind, with first and
 * second as that slot's two captured values, whose types differ per kind. Each body runs in the
 * same order: skip when the composer reports nothing changed, open a trace section if tracing is
 * on, optionally remember a click action keyed on its captures, emit a Material3 button, icon
 * button, text or theme, then close the trace. Kinds 0 to 6 each have their own case, and every
 * other kind runs the button body in the default case, which expects a click Function0 in first
 * and an AvailableState in second.
 */
package app.editor;

import app.ui.ComposeCalls;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.compression.model.AppColors;
import app.compression.model.AppTypography;
import app.gallery.CloseSearchIcon;
import app.gallery.CreateDocumentDialogState;
import app.gallery.GalleryActionHandler;
import app.gallery.GalleryComposables;
import app.gallery.GalleryViewModel;
import app.media.OrientationLock;
import app.update.AvailableState;
import app.viewer.ViewerComposableLambdas;
import app.viewer.ViewerComposables2;
import cleanup.ui.ButtonLabelContent;
import cleanup.ui.UiActionRunnable;
import kotlin.Unit;

// Composable content lambdas for buttons, texts and the theme, selected by kind.
public final class ComposableContentLambda implements kotlin.jvm.functions.Function2 {

  /**
   * Selects the body in invoke; set by the three-argument constructor, or fixed to 4 by the
   * two-state constructor.
   */
  public final int kind;

  /**
   * First captured value; its type depends on kind: a view model in kinds 0, 2 and 3, the dialog
   * state in kind 1, a MutableState in kind 4, an OrientationLock in kind 5, a ColorScheme in kind
   * 6 and the click action in the default case.
   */
  public final Object first;

  /**
   * Second captured value; per kind it is a MutableState, AppColors, a State of Boolean, the
   * search-query MutableState, a Function0, the theme content or an AvailableState.
   */
  public final Object second;

  public ComposableContentLambda(int kind, Object first, Object second) {
    this.kind = kind;
    this.first = first;
    this.second = second;
  }

  @Override
  public Object invoke(Object arg1, Object arg2) {
    final int sourceKind = this.kind;
    final Composer composer = (Composer) arg1;
    // The changed argument arrives boxed; its low bits tell the body whether anything it depends
    // on changed.
    final int changed = ((Number) arg2).intValue();
    switch (sourceKind) {
      case 0: {
        // The low two bits equal 2 when no input changed, and together with getSkipping the body
        // can then be skipped; skipToGroupEnd moves the composer past this group's recorded slots
        // so the next group still lines up.
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          // Tracing calls are made only while a trace is running, and each traceEventStart is
          // matched by the traceEventEnd at the end of the same branch.
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(552282287, changed, -1,
                // VideoEditorScreen.kt:1704
                "com.obrolor.mediaoptimizer.presentation.editor.VideoEditorScreen.<anonymous> (VideoEditorScreen.kt:1704)");
          }
          final VideoEditorViewModel viewModel = (VideoEditorViewModel) this.first;
          // The replace group brackets the remember step so its slot sits at a fixed position;
          // endReplaceGroup must run before the button is emitted.
          composer.startReplaceGroup(665864526);
          final boolean changedTarget = composer.changedInstance(viewModel);
          Object remembered = composer.rememberedValue();
          // A new click action is built only on first composition (Empty) or when a different view
          // model instance arrives; otherwise the remembered one is reused, so the button receives
          // the same lambda across recompositions.
          if (changedTarget || remembered == Composer.Companion.getEmpty()) {
            // The action captures the view model and the MutableState from second, with 1 as its
            // kind.
            remembered = new ViewModelStateAction(viewModel, (MutableState) this.second, 1);
            composer.updateRememberedValue(remembered);
          }
          final kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) remembered;
          composer.endReplaceGroup();
          // The label is a shared singleton content lambda, so between instances only the click
          // action differs.
          ButtonKt.TextButton(clickAction, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ComposableSingletons2.singleton11, composer, 805306368, 510);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 1: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2125384371, changed, -1,
                // GalleryScreen.kt:3368
                "com.obrolor.mediaoptimizer.presentation.gallery.CreateDocumentDialog.<anonymous>.<anonymous>.<anonymous> (GalleryScreen.kt:3368)");
          }
          // if (validationError != null) validationError else "Saves as .${selectedFormat.extension} in Documents"
          final CreateDocumentDialogState state = (CreateDocumentDialogState) this.first;
          // Example: no validation error and a format whose extension is pdf gives "Saves as .pdf
          // in Documents"; with an error, the error text is shown as it is.
          final String body = state.getValidationError() != null ? state.getValidationError() : "Saves as ." + state.getSelectedFormat().getExtension() + " in Documents";
          // error color while there is a validation error, else the secondary text color
          composer.startReplaceGroup(-1435997043);
          final long color = state.getValidationError() != null
              ? app.ui.ColorCalls.getError_0d7_KjU(MaterialTheme.INSTANCE.getColorScheme(composer, MaterialTheme.$stable)) : app.ui.AppColorsCalls.getTextSecondary_0d7_KjU((AppColors) this.second);
          composer.endReplaceGroup();
          // Only the text and the colour are given; every other parameter is left to its default.
          ComposeCalls.Text__4IGK_g(body, null, color, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131066);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 2: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(736848569, changed, -1,
                // GalleryScreen.kt:329
                "com.obrolor.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous> (GalleryScreen.kt:329)");
          }
          final GalleryViewModel viewModel = (GalleryViewModel) this.first;
          composer.startReplaceGroup(241862981);
          final boolean changedTarget = composer.changedInstance(viewModel);
          Object remembered = composer.rememberedValue();
          // Keyed on the gallery view model instance alone; the remembered handler carries 12 as
          // its kind.
          if (changedTarget || remembered == Composer.Companion.getEmpty()) {
            remembered = new GalleryActionHandler(viewModel, 12);
            composer.updateRememberedValue(remembered);
          }
          final kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) remembered;
          composer.endReplaceGroup();
          // The icon content is a remembered composable lambda wrapping CloseSearchIcon with the
          // AppColors from second, so the same lambda instance is reused across recompositions.
          IconButtonKt.IconButton(clickAction, null, false, null, null, (kotlin.jvm.functions.Function2) ComposableLambdaKt.rememberComposableLambda(-557424746, true, new CloseSearchIcon((AppColors) this.second), composer, 54), composer, 196608, 30);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 3: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(469519184, changed, -1,
                // GalleryScreen.kt:381
                "com.obrolor.mediaoptimizer.presentation.gallery.GalleryScreen.<anonymous>.<anonymous> (GalleryScreen.kt:381)");
          }
          // the icon button is shown only while the state is true
          if ((Boolean) ((State) this.second).getValue()) {
            // Reading the state's value above subscribes this scope to it, so toggling the value
            // recomposes the body and adds or removes the button.
            final GalleryViewModel viewModel = (GalleryViewModel) this.first;
            composer.startReplaceGroup(241947496);
            final boolean changedTarget = composer.changedInstance(viewModel);
            Object remembered = composer.rememberedValue();
            if (changedTarget || remembered == Composer.Companion.getEmpty()) {
              // Same keying as the search-close case, but the handler gets kind 13.
              remembered = new GalleryActionHandler(viewModel, 13);
              composer.updateRememberedValue(remembered);
            }
            final kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) remembered;
            composer.endReplaceGroup();
            IconButtonKt.IconButton(clickAction, null, false, null, null, (kotlin.jvm.functions.Function2) GalleryComposables.slot02, composer, 196608, 30);
          }
          // Reached whether or not the button was shown, so an opened trace is always closed.
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 4: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-2093866612, changed, -1,
                // ExcelViewerScreen.kt:943
                "com.obrolor.mediaoptimizer.presentation.viewer.ExcelViewerScreen.<anonymous>.<anonymous> (ExcelViewerScreen.kt:943)");
          }
          composer.startReplaceGroup(-225316280);
          final MutableState<String> searchQueryState = (MutableState<String>) this.second;
          final MutableState<Boolean> hasSearchedState = (MutableState<Boolean>) this.first;
          Object remembered = composer.rememberedValue();
          // Unlike the other cases there is no changed check: the action is built on first
          // composition only and then reused for the life of this slot, keeping the two states it
          // captured at that time.
          if (remembered == Composer.Companion.getEmpty()) {
            // The search-query state goes in before the has-searched state, with 4 as the action's
            // kind.
            remembered = new DialogResetAction(searchQueryState, hasSearchedState, 4);
            composer.updateRememberedValue(remembered);
          }
          final kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) remembered;
          composer.endReplaceGroup();
          ButtonKt.TextButton(clickAction, null, false, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) ViewerComposables2.singleton26, composer, 805306374, 510);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 5: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1898359658, changed, -1,
                // VideoPlayerScreen.kt:469
                "com.obrolor.mediaoptimizer.presentation.viewer.VideoPlayerScreen.<anonymous>.<anonymous>.<anonymous> (VideoPlayerScreen.kt:469)");
          }
          composer.startReplaceGroup(513394229);
          final OrientationLock orientationLock = (OrientationLock) this.first;
          final boolean changedTarget = composer.changedInstance(orientationLock);
          final kotlin.jvm.functions.Function0 onLockedAction = (kotlin.jvm.functions.Function0) this.second;
          // The non-short-circuit | makes both changed calls run on every pass; each one compares
          // against and updates its own slot, so skipping the second would shift the later slots.
          final boolean changedAny = changedTarget | composer.changed(onLockedAction);
          Object remembered = composer.rememberedValue();
          if (changedAny || remembered == Composer.Companion.getEmpty()) {
            // Rebuilt whenever either the lock or the callback changes; the runnable receives 20
            // as its kind plus both captures.
            remembered = new UiActionRunnable(20, orientationLock, onLockedAction);
            composer.updateRememberedValue(remembered);
          }
          final kotlin.jvm.functions.Function0 clickAction = (kotlin.jvm.functions.Function0) remembered;
          composer.endReplaceGroup();
          IconButtonKt.IconButton(clickAction, null, false, null, null, (kotlin.jvm.functions.Function2) ViewerComposableLambdas.composableLambda1, composer, 196608, 30);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      case 6: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1378395845, changed, -1,
                // Theme.kt:239
                "com.obrolor.mediaoptimizer.ui.theme.MediaOptimizerTheme.<anonymous> (Theme.kt:239)");
          }
          // first holds the colour scheme and second holds the caller's content lambda, which
          // MaterialTheme renders inside the theme.
          final ColorScheme colorScheme = (ColorScheme) this.first;
          final ComposableLambda content = (ComposableLambda) this.second;
          Typography typography = AppTypography.typography;
          // Shapes are passed as null and left to MaterialTheme's default, while typography always
          // comes from AppTypography.typography.
          MaterialThemeKt.MaterialTheme(colorScheme, null, typography, (kotlin.jvm.functions.Function2) content, composer, 384, 2);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
      default: {
        if ((changed & 3) == 2 && composer.getSkipping()) {
          composer.skipToGroupEnd();
        } else {
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-284905818, changed, -1,
                // KeshvarUpdateDialog.kt:102
                "com.obrolor.mediaoptimizer.update.KeshvarUpdateDialog.<anonymous> (KeshvarUpdateDialog.kt:102)");
          }
          // the button is disabled while downloading
          final AvailableState state = (AvailableState) this.second;
          final boolean enabledButton = !state.isDownloading();
          // The label content is a remembered composable lambda built from the same AvailableState
          // with 3 as its kind, so the label and the enabled flag read one state.
          final ComposableLambda content = ComposableLambdaKt.rememberComposableLambda(-729643850, true, new ButtonLabelContent(state, 3), composer, 54);
          // first is the click handler, passed straight to Button; the label lambda fills the
          // trailing content slot.
          ButtonKt.Button((kotlin.jvm.functions.Function0) this.first, null, enabledButton, null, null, null, null, null, null, (kotlin.jvm.functions.Function3) content, composer, 805306368, 506);
          if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
          }
        }
        return Unit.INSTANCE;
      }
    }
  }

  /**
   * Constructor for kind 4 only, with swapped parameter order: the first argument is stored in
   * second (read as the search-query state) and the second in first (read as the has-searched
   * state).
   */
  public ComposableContentLambda(MutableState second, MutableState first) {
    this.kind = 4;
    this.second = second;
    this.first = first;
  }
}
