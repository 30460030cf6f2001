/*
 * Draws one plant card in the campaign list with a checkbox, the plant title and a location line.
 * plantItem looks the plant up by index, reads its mark from the shared checked map and passes it
 * to CampaignPlantRow. The card click and the checkbox both write to that same map entry, so
 * either one changes the mark.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState

/** Одна запись списка растений: флажок отбора, название растения и его местоположение
 *  (зона, ряд, место), если оно известно. */
internal class CampaignPlantRow(
    private val selected: Boolean,
    private val plant: PlantState,
    private val checked: SnapshotStateMap<String, Boolean>,
    private val st: ProjectionState,
) {
    @Suppress("ComposableFunctionModifiers")
    @Composable
    fun ColumnScope.Content() {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // remember keyed on plant keeps one callback per plant across recompositions; a
            // different plant at this position gets a new one.
            Checkbox(checked = selected, onCheckedChange = remember(plant) { CampaignCheckedChange(checked, plant) })
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                Text(plantTitle(st, plant))
                // listOfNotNull drops the missing parts. For example, a location with row 3 and no
                // zone name or slot gives "ряд 3".
                val where = listOfNotNull(
                    refName(st.zones[plant.location.value?.zoneId]),
                    plant.location.value?.row?.let { "ряд $it" },
                    plant.location.value?.slot?.let { "место $it" },
                ).joinToString(", ")
                // With no location parts the joined line is empty and is not drawn.
                if (where.isNotBlank()) {
                    Text(text = where, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/** Карточка растения в списке кампании: нажатие переключает его отметку. */
@Composable
internal fun LazyItemScope.plantItem(
    visiblePlants: List<PlantState>,
    checked: SnapshotStateMap<String, Boolean>,
    p: ProjectionState,
    index: Int,
) {
    val plant = visiblePlants[index]
    // An id that is absent from the map counts as unchecked, the same as false.
    val selected = checked[plant.id] == true
    Card(onClick = CampaignToggleAction(checked, plant, selected), modifier = Modifier.fillMaxWidth()) {
        with(CampaignPlantRow(selected, plant, checked, p)) { Content() }
    }
}
