/*
 * Draws a horizontally scrolling row of filter chips, one for each (filter, label, icon) triple,
 * and reports taps through onSelect. The chip state is derived by comparing each option with
 * selectedOption, so the caller owns the selection and must recompose with a new selectedOption
 * for the highlight to move. A selected chip takes selectedColor for its container and border,
 * with a white, bold label and a white icon. An unselected chip uses the AppColors palette.
 */
package app.gallery

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.compression.model.AppColors

/**
 * The options are drawn in list order. If two options share the same filter value, both chips show
 * as selected.
 */
class FilterChipsContent(val options: List<Triple<MediaFilter, String, ImageVector>>, val selectedOption: MediaFilter, val onSelect: (MediaFilter) -> Unit, val colors: AppColors, val selectedColor: Color) {

    @Composable
    operator fun invoke() {

        // fillMaxWidth comes before horizontalScroll, so the row spans the screen and chips that
        // overflow it scroll sideways. The scroll state is remembered, so the offset survives
        // recomposition.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            for ((option, label, icon) in options) {
                // Equality on the MediaFilter value alone decides the chip's look. Tapping a chip
                // only calls onSelect, and this class never changes its own state.
                val isSelected = option == selectedOption
                // The border colour is selectedColor whenever the chip is selected, so it matches
                // the container. The selected border is 2dp and the unselected one is 1dp.
                FilterChip(
                    selected = isSelected,
                    onClick = { onSelect(option) },
                    label = {
                        Text(
                            text = label,
                            fontSize = 12.sp,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis,
                            fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                        )
                    },
                    leadingIcon = {
                        Icon(
                            imageVector = icon,
                            contentDescription = null,
                            modifier = Modifier.size(14.dp),
                        )
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        containerColor = colors.chipBackground,
                        labelColor = colors.textPrimary,
                        iconColor = colors.iconTint,
                        selectedContainerColor = selectedColor,
                        selectedLabelColor = Color.White,
                        selectedLeadingIconColor = Color.White,
                    ),
                    border = FilterChipDefaults.filterChipBorder(
                        enabled = true,
                        selected = isSelected,
                        borderColor = if (isSelected) selectedColor else colors.border,
                        selectedBorderColor = selectedColor,
                        borderWidth = 1.dp,
                        selectedBorderWidth = 2.dp,
                    ),
                )
            }
        }
    }
}
