/*
 * Card click handler that writes the opposite of the selection captured at composition, so a card
 * built as selected stores false.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.snapshots.SnapshotStateMap
import ru.bramefen.sad.core.projection.PlantState

/** Переключает признак отбора. */
internal class CampaignToggleAction(
    private val checked: SnapshotStateMap<String, Boolean>,
    private val plant: PlantState,
    private val selected: Boolean,
): () -> Unit {
    override fun invoke() { checked[plant.id] = !selected }
}
