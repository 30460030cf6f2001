/*
 * Shows one equipment item's photo gallery inside a lazy list, forwarding the item's garden id
 * along with its equipment id.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.bramefen.sad.core.projection.EquipmentState

@Composable
internal fun LazyItemScope.EquipmentPhotoItem(
    repo: Repo,
    revision: Int,
    equipmentId: String,
    equipment: EquipmentState,
) {
    EquipmentPhotoGallery(repo, revision, equipmentId, equipment.gardenId)
}
