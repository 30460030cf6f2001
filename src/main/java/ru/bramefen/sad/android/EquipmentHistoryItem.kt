/*
 * Exposes the equipment history view as a lazy-list item, forwarding repository, revision and id
 * unchanged.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyItemScope.EquipmentHistoryItem(repo: Repo, revision: Int, equipmentId: String) {
    EquipmentHistory(repo, revision, equipmentId)
}
