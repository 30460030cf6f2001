/*
 * Builds a selection card for the campaign plant list: a title with the selected count, dropdowns
 * for group, species and row, and buttons that mark or unmark plants. filterSection wraps its
 * arguments in CampaignListItem and composes its Content, which puts a full-width Card around
 * CampaignCardContent. The card only writes the three filter states and the checked map it is
 * given. It filters none of the plant, species or row lists it receives and uses them as they are.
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
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState

/** Запись списка: карточка на всю ширину, содержимое которой строит [CampaignCardContent]. */
internal class CampaignListItem(
    private val rows: List<String>,
    private val selectedCount: Int,
    private val allPlants: List<PlantState>,
    private val st: ProjectionState,
    private val filterGroup: MutableState<String?>,
    private val filterSpecies: MutableState<String?>,
    private val speciesInGarden: List<Pair<String, String>>,
    private val filterRow: MutableState<String?>,
    private val plants: List<PlantState>,
    private val checked: SnapshotStateMap<String, Boolean>,
) {
    @Suppress("ComposableFunctionModifiers", "ComposableParamsOrder")
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        Card(Modifier.fillMaxWidth()) {
            CampaignCardContent(
                rows, selectedCount, allPlants, st, filterGroup, filterSpecies,
                speciesInGarden, filterRow, plants, checked,
            )
        }
    }
}

/** Карточка отбора растений в списке кампании. */
@Composable
internal fun LazyItemScope.filterSection(
    availableRows: List<String>,
    count: Int,
    plants: List<PlantState>,
    p: ProjectionState,
    plantGroup: MutableState<String?>,
    plantSpecies: MutableState<String?>,
    visibleSpecies: List<Pair<String, String>>,
    plantRow: MutableState<String?>,
    visiblePlants: List<PlantState>,
    checked: SnapshotStateMap<String, Boolean>,
) {
    // Content is a member extension of LazyItemScope, so it can be called only with both this
    // scope and the wrapper as receivers; a new wrapper is built on each composition.
    with(
        CampaignListItem(
            availableRows, count, plants, p, plantGroup, plantSpecies,
            visibleSpecies, plantRow, visiblePlants, checked,
        )
    ) { Content() }
}

/**
 * The keys are what filterGroup stores and the labels are what is shown; the filter below keeps
 * this order whatever order the plants come in.
 */
private val plantGroupOptions =
    listOf("pome" to "Семечковые", "stone" to "Косточковые", "berry" to "Ягодные", "other" to "Другие")

/** Фильтры по группе, виду и ряду; отметка и снятие отметки видимых растений. */
@Composable
private fun ColumnScope.CampaignCardContent(
    rows: List<String>,
    selectedCount: Int,
    allPlants: List<PlantState>,
    st: ProjectionState,
    filterGroup: MutableState<String?>,
    filterSpecies: MutableState<String?>,
    speciesInGarden: List<Pair<String, String>>,
    filterRow: MutableState<String?>,
    plants: List<PlantState>,
    checked: SnapshotStateMap<String, Boolean>,
) {
    Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The count comes from the caller and is not derived from checked here.
        Text("Растения (выбрано: $selectedCount)", style = MaterialTheme.typography.titleMedium)
        // Only groups some plant has are offered; a plant without a group counts as "other".
        val groups = allPlants.map { plantGroupOf(st, it) ?: "other" }.toSet()
        // The empty key stands for no filter. For example, pome plants plus one plant without a
        // group give the options Все, Семечковые, Другие.
        EnumDropdown("Группа", listOf("" to "Все") + plantGroupOptions.filter { it.first in groups }, filterGroup.value ?: "") {
            // Choosing Все returns the blank key, which is stored as null.
            filterGroup.value = it.ifBlank { null }
            // The species choices follow the group, so a species of another group is dropped.
            filterSpecies.value = null
        }
        // speciesInGarden is used as given; the group filter does not narrow it here.
        EnumDropdown("Вид", listOf("" to "Все") + speciesInGarden, filterSpecies.value ?: "") {
            filterSpecies.value = it.ifBlank { null }
        }
        // Each row keeps its raw value as the key and gets the label "ряд N".
        EnumDropdown("Ряд", listOf("" to "Все") + rows.map { it to "ряд $it" }, filterRow.value ?: "") {
            filterRow.value = it.ifBlank { null }
        }
        // Both buttons act on the visible plants only; hidden plants keep their marks.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each write lands in the snapshot map, so plant cards that read these ids recompose
            // with the new mark.
            OutlinedButton({ plants.forEach { checked[it.id] = true } }) { Text("Отметить все") }
            OutlinedButton({ plants.forEach { checked[it.id] = false } }) { Text("Снять все") }
        }
    }
}
