/*
 * Lazy-list entry that shows an equipment item's attachments, passing the repo and revision
 * straight through and taking the garden id from the equipment state.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.bramefen.sad.core.projection.EquipmentState

@Composable
internal fun LazyItemScope.AttachmentsItem(
    repo: Repo,
    revision: Int,
    equipmentId: String,
    equipment: EquipmentState,
) {
    EquipmentAttachments(repo, revision, equipmentId, equipment.gardenId)
}
