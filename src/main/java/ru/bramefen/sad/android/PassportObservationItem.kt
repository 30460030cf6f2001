/*
 * Draws one observation row of a lazy list and wires its clicks to state shared with the caller. A
 * tap stores the row in selectedObservation. A long press opens a local menu whose one item stores
 * the row in pendingObservationDelete, so this item never deletes anything itself. The entry at
 * the given index must be an ObservationRow, or the cast fails.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.projection.ObservationRow

@OptIn(ExperimentalFoundationApi::class)
class PassportObservationItem(
    private val items: List<Any?>,
    private val selectedObservation: MutableState<ObservationRow?>,
    private val pendingObservationDelete: MutableState<ObservationRow?>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val row = items[index] as ObservationRow
        // Keyed on row.id, so when a different row lands at this position the menu starts closed
        // instead of carrying over the old open state.
        val menuOpen = remember(row.id) { mutableStateOf(false) }
        Box(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .combinedClickable(
                        onClick = { selectedObservation.value = row },
                        onLongClick = { menuOpen.value = true },
                    ).padding(horizontal = 4.dp, vertical = 10.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    text = "${gardenDate(row.observedOn)} · ${row.title}",
                    style = MaterialTheme.typography.bodyLarge,
                )
                // Collects the optional details, and the second line appears only if at least one
                // of them exists.
                val bits = mutableListOf<String>()
                row.severity?.let { bits += observationSeverityLabel(it) }
                // A null photo list counts as zero; for example, two ids give the text 2 followed
                // by attachmentCountLabel(2).
                val count = row.photoIds?.size ?: 0
                if (count > 0) bits += "$count ${attachmentCountLabel(count)}"
                if (bits.isNotEmpty()) {
                    Text(
                        text = bits.joinToString(" · "),
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            // Declared inside the Box, so the menu opens anchored to this row.
            DropdownMenu(
                expanded = menuOpen.value,
                onDismissRequest = { menuOpen.value = false },
            ) {
                // Closes the menu first, then records the row; nothing is removed here.
                DropdownMenuItem(
                    text = { Text("Удалить") },
                    onClick = {
                        menuOpen.value = false
                        pendingObservationDelete.value = row
                    },
                )
            }
        }
    }
}
