package ru.bramefen.sad.android

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState

/** Запись списка: карточка на всю ширину, содержимое которой строит [CampaignCardContent]. */
internal class CampaignListItem(
    private val rows: List<String>,
    private val selectedCount: Int,
    private val allPlants: List<PlantState>,
    private val st: ProjectionState,
    private val filterGroup: MutableState<String>,
    private val filterSpecies: MutableState<String>,
    private val speciesInGarden: List<Pair<String, String>>,
    private val filterRow: MutableState<String>,
    private val plants: List<PlantState>,
    private val checked: SnapshotStateMap<String, Boolean>,
) {
    /**
     * The receiver is LazyItemScope so this item can only be emitted from a lazy list item; the
     * suppressions cover the receiver-based signature instead of a Modifier parameter.
     */
    @Suppress("ComposableFunctionModifiers", "ComposableParamsOrder")
    @Composable
    fun androidx.compose.foundation.lazy.LazyItemScope.Content() {
        // The card always fills the row width; its content receives every filter state and the
        // shared selection map unchanged, so edits there show in the list.
        Card(Modifier.fillMaxWidth()) {
            CampaignCardContent(
                rows, selectedCount, allPlants, st, filterGroup, filterSpecies,
                speciesInGarden, filterRow, plants, checked,
            )
        }
    }
}
