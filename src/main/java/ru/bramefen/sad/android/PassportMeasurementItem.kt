/*
 * Draws one measurement group of a lazy list as a title line, then its first five rows after
 * sorting, all on a second line.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.bramefen.sad.core.projection.MeasurementRow

class PassportMeasurementItem(
    private val items: List<Any?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val (label, rows) = items[index] as Map.Entry<String, List<MeasurementRow>>
        // Uses the second value of the first option whose first value matches the label, else the
        // raw label.
        val title =
            metricOptions
                .firstOrNull { option -> option.first == label }
                ?.second
                ?: label
        // Fewer than five rows are all shown, and an empty list leaves the second line blank.
        val recent = rows.sortedWith(PassportMeasurementDescendingComparator()).take(5)
        Text(
            text = title + "\n" + recent.joinToString("   ", transform = MeasurementRowLineFormatter),
            style = MaterialTheme.typography.bodySmall,
        )
    }
}
