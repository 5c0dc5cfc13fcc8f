package app.editor

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AddCircle
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.ContentCut
import androidx.compose.material.icons.filled.MusicNote
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.TextFields
import androidx.compose.material.icons.filled.VerticalSplit
import androidx.compose.ui.graphics.vector.ImageVector

/** Where an exported video goes: a new copy (Movies/MediaOptimizer) or over the original. */
enum class SaveMode { COPY, REPLACE }

/** The video editor's tool tabs; the panels are picked by ordinal in this order. */
enum class EditorTool(val label: String, val icon: ImageVector) {
    TRIM("Trim", Icons.Filled.ContentCut),
    SPLIT("Split", Icons.Filled.VerticalSplit),
    CANVAS("Canvas", Icons.Filled.AspectRatio),
    APPEND("Append", Icons.Filled.AddCircle),
    AUDIO("Audio", Icons.Filled.MusicNote),
    TEXT("Text", Icons.Filled.TextFields),
    COLOR("Color", Icons.Filled.Palette),
    EXPORT("Export", Icons.Filled.Save)
}

/** How the video sits in the output frame. */
enum class FitMode(val label: String) { FIT("Fit"), FILL("Fill") }

/** The output frame's shape. */
enum class AspectRatio(val label: String) {
    ORIGINAL("Original"),
    LANDSCAPE_16_9("16:9"),
    PORTRAIT_9_16("9:16"),
    SQUARE("1:1"),
    RATIO_4_3("4:3"),
    RATIO_21_9("21:9")
}

/** The shorter side of the output: the source's, 720 or 480. */
enum class OutputResolution(val label: String) { ORIGINAL("Original"), HD_720("720p"), SD_480("480p") }

/** Colour presets; choosing one copies its values into the adjustments. */
enum class ColorMode(val label: String, val brightness: Float, val contrast: Float, val gamma: Float, val hue: Float) {
    NORMAL("Normal", 0f, 1f, 1f, 0f),
    VIVID("Vivid", 0.05f, 1.2f, 1f, 0f),
    WARM("Warm", 0.03f, 1.05f, 1f, -10f),
    COOL("Cool", 0f, 1.05f, 1f, 10f),
    GRAYSCALE("B&W", 0f, 1.1f, 1f, 0f)
}

/** Export quality presets, as the encoder's quality percent. */
enum class QualityMode(val label: String, val percent: Int) { LOW("Low", 40), MEDIUM("Medium", 70), HIGH("High", 90) }

/** Colours offered for text layers. */
enum class TextColorOption(val argb: Long) {
    WHITE(0xFFFFFFFF),
    BLACK(0xFF000000),
    RED(0xFFE53935),
    YELLOW(0xFFFFEB3B),
    BLUE(0xFF1E88E5),
    GREEN(0xFF43A047)
}

/** The tool a tapped layer opens: Text for a text layer, Canvas for an image. */
typealias LayerKind = EditorTool
