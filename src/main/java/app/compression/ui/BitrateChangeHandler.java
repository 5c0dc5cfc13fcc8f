/*
 * Handles an integer slider value by writing it into a state flow of the shared
 * CompressionViewModel and, when files are selected, asking the view model to recompute its
 * estimate. The kind fixed at construction picks the behaviour. Kind 0 stores the value as the
 * target bitrate and re-estimates with it. Any other kind stores it as the quality, logs the
 * change, and re-estimates with the current target bitrate only if a selected file is a video.
 * Each call returns Unit.INSTANCE.
 */
package app.compression.ui;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.util.Log;

import app.model.MediaFile;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

public final class BitrateChangeHandler implements Function1 {
    /**
     * Selects the branch in invoke: 0 is the bitrate path and every other value falls to the
     * quality path.
     */
    public final int kind;
    public final CompressionViewModel viewModel;

    public BitrateChangeHandler(CompressionViewModel compressionViewModel, int i) {
        this.kind = i;
        this.viewModel = compressionViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        int kind = this.kind;
        Integer num = (Integer) obj;
        switch (kind) {
            case 0:
                int intValue = num.intValue();
                CompressionViewModel compressionViewModel = this.viewModel;
                MutableStateFlow mutableStateFlow = compressionViewModel.targetBitrate;
                // The flow is written before startEstimate, so observers see the new value even
                // when no estimate runs, as with an empty file list.
                mutableStateFlow.setValue(num);
                // An empty selection skips estimation, so moving the slider with no files only
                // updates the flow.
                if (!compressionViewModel.files.isEmpty()) {
                    compressionViewModel.startEstimate(compressionViewModel.files, intValue);
                }
                return Unit.INSTANCE;
            default:
                int intValue2 = num.intValue();
                Log.d("CompressionSheet", "Bitrate slider changed: " + intValue2 + " kbps");
                CompressionViewModel compressionViewModel2 = this.viewModel;
                MutableStateFlow mutableStateFlow2 = compressionViewModel2.quality;
                mutableStateFlow2.setValue(num);
                Log.d("CompressionVM", "setTargetBitrate called: " + intValue2 + " kbps");
                Log.d("CompressionVM", "currentFiles size: " + compressionViewModel2.files.size());
                List list = compressionViewModel2.files;
                // Set by scanning for the first MediaFile whose isVideo is true; it only feeds the
                // log line below.
                boolean hasVideos = false;
                if (!list.isEmpty()) {
                    Iterator it = list.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            if (((MediaFile) it.next()).isVideo()) {
                                hasVideos = true;
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
                Log.d("CompressionVM", "has videos: " + hasVideos);
                // Re-estimate only when at least one video is selected
                if (!compressionViewModel2.files.isEmpty()) {
                    List list2 = compressionViewModel2.files;
                    if (!list2.isEmpty()) {
                        Iterator it2 = list2.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                if (((MediaFile) it2.next()).isVideo()) {
                                    // The estimate uses the stored targetBitrate, not the value
                                    // just written to quality, so moving this slider to 80 with a
                                    // target bitrate of 2000 estimates at 2000. The break stops at
                                    // the first video, so startEstimate runs at most once per
                                    // call.
                                    compressionViewModel2.startEstimate(compressionViewModel2.files, ((Number) compressionViewModel2.targetBitrate.getValue()).intValue());
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
