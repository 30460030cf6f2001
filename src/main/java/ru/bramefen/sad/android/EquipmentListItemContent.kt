/*
 * Renders one row of the equipment list as a clickable outlined card. It picks the item by index,
 * counts that item's due maintenance entries from the repository projector's state, and hands the
 * item, repository and count to the card body.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.projection.EquipmentState

@Composable
internal fun LazyItemScope.EquipmentListItemContent(
    index: Int,
    items: List<EquipmentState>,
    repo: Repo,
    onOpen: (EquipmentState) -> Unit,
) {
    // index must lie within items, or the lookup throws.
    val e = items[index]
    // Only the count is kept; the due entries themselves are not passed to the card.
    val due = dueMaintenance(repo.projector.state, e.id).size
    Card(
        onClick = { onOpen(e) },
        modifier = Modifier.fillMaxWidth(),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
        ),
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.7f)),
    ) {
        EquipmentListCardContent(e, repo, due)
    }
}
