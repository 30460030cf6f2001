/*
 * Renders the header of one equipment list item as three stacked texts: the name with a fixed
 * fallback, manufacturer and model, and a status label.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.bramefen.sad.core.event.EquipmentStatus
import ru.bramefen.sad.core.projection.EquipmentState

@Composable
internal fun LazyItemScope.EquipmentHeaderItem(equipment: EquipmentState) {
    Text(equipment.name.value ?: "Техника", style = MaterialTheme.typography.headlineSmall)
    Text(
        listOfNotNull(equipment.manufacturer.value, equipment.model.value).joinToString(" "),
        style = MaterialTheme.typography.titleMedium,
    )
    val statusLabel = equipmentStatusLabel(equipment.status.value)
    // Only REPAIR uses the error colour; any other status, null included, uses primary.
    val statusColor = if (equipment.status.value == EquipmentStatus.REPAIR) {
        MaterialTheme.colorScheme.error
    } else {
        MaterialTheme.colorScheme.primary
    }
    Text(statusLabel, color = statusColor, style = MaterialTheme.typography.labelLarge)
}
