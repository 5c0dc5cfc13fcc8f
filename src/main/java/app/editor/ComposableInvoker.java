/*
 * Restarts one of three composables when the Compose runtime re-runs a scope: it replays the
 * captured arguments and the saved changed flags into the chosen function, using the composer
 * passed in. Kind 0 draws a clip waveform, kind 1 a video page in the image viewer, and every
 * other kind the speaker-notes pane.
 */
package app.editor;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import app.model.MediaFile;
import app.viewer.ImageViewerScreenKt;
import app.viewer.PptWorkspaceUi;
import kotlin.Unit;

// Re-invokes one of three composables with updated changed flags, selected by kind.
public final class ComposableInvoker implements kotlin.jvm.functions.Function2 {

  public final int kind;

  /**
   * Per kind: a TimelineClip, a MediaFile, or the notes String.
   */
  public final Object content;

  public final boolean enabledA;

  /**
   * Per kind: a Modifier for kind 0, a Function0 for kind 1 and a Function1 otherwise; it is cast
   * in invoke without a check.
   */
  public final Object selectItemAction;

  /**
   * Changed flags saved from the original call and reused on each restart.
   */
  public final int changedFlags;

  public ComposableInvoker(
      Object content,
      boolean enabledA,
      Object selectItemAction,
      int changedFlags,
      int kind) {
    this.kind = kind;
    this.content = content;
    this.enabledA = enabledA;
    this.selectItemAction = selectItemAction;
    this.changedFlags = changedFlags;
  }

  @Override
  public Object invoke(Object arg1, Object arg2) {
    final int sourceKind = this.kind;
    final Composer composer = (Composer) arg1;
    final Integer changed = (Integer) arg2;
    switch (sourceKind) {
      case 0: {
        changed.intValue();
        // Setting bit 1 before updateChangedFlags marks the call as forced, so the restarted
        // composable runs its body instead of skipping it.
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        TimelineTracksKt.ClipWaveformView((TimelineClip) this.content, this.enabledA, (Modifier) this.selectItemAction, composer, updatedChangedFlags, 0);
        return Unit.INSTANCE;
      }
      case 1: {
        changed.intValue();
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        ImageViewerScreenKt.VideoPageInViewer((MediaFile) this.content, this.enabledA, (kotlin.jvm.functions.Function0) this.selectItemAction, composer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
      // Any kind other than 0 or 1 lands here and needs a String content and a kotlin.jvm.functions.Function1.
      default: {
        changed.intValue();
        final int updatedChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        app.viewer.SpeakerNotesPaneKt.SpeakerNotesPane((String) this.content, this.enabledA, (kotlin.jvm.functions.Function1) this.selectItemAction, composer, updatedChangedFlags);
        return Unit.INSTANCE;
      }
    }
  }
}
