/*
 * Checkbox callback that stores the new checked value under one plant's id in the shared selection
 * map.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.snapshots.SnapshotStateMap
import ru.bramefen.sad.core.projection.PlantState

/** Устанавливает признак отбора. */
internal class CampaignCheckedChange(
    private val checked: SnapshotStateMap<String, Boolean>,
    private val plant: PlantState,
): (Boolean) -> Unit {
    override fun invoke(value: Boolean) { checked[plant.id] = value }
}
