/*
 * Renders one entry of a lazy list as a clickable card with the entry's unit and its stock in one
 * garden. Clicking the card stores the entry in the shared editing state.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry

internal class TreatmentsItemContent(
    private val items: List<RefEntry>,
    private val st: ProjectionState,
    private val gardenId: String,
    private val editing: MutableState<RefEntry?>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        // i must be a valid index into items, or this lookup throws.
        val chem = items[i]
        val unit = refField(chem, "unit")
        // Stock is tracked per (garden, chemical) pair
        val stock = st.stocks[gardenId to chem.id]?.value
        // stock stays null when the stocks map has no value for this pair, and the card receives
        // that null as is; a click replaces whatever editing held with this entry.
        Card(
            onClick = { editing.value = chem },
            modifier = Modifier.fillMaxWidth(),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow),
            border = BorderStroke(1.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.7f)),
        ) { TreatmentCardContent(stock, unit, chem) }
    }
}
