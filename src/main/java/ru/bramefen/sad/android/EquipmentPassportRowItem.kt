/*
 * Draws one row of two equal-width buttons for an equipment item in a lazy list: the left one
 * opens its tags, the right one asks for a status change. The three MutableState flags belong to
 * the caller. Clicks here only set a flag to true, so the caller must watch those flags to show
 * the matching view or dialog and reset them afterwards.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircle
import androidx.compose.material.icons.outlined.Report
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.event.EquipmentStatus
import ru.bramefen.sad.core.projection.EquipmentState

internal class EquipmentPassportRowItem(
    private val equipment: EquipmentState,
    private val showTags: MutableState<Boolean>,
    private val activeTags: List<String>,
    private val confirmRepaired: MutableState<Boolean>,
    private val confirmBroken: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedButton(
                onClick = { showTags.value = true },
                modifier = Modifier.weight(1f),
            ) {
                EquipmentTagsButtonContent(activeTags)
            }
            // Only REPAIR shows the filled "Отремонтирован" button. Every other status value falls
            // to the outlined "Неисправно" branch.
            if (equipment.status.value == EquipmentStatus.REPAIR) {
                Button(
                    onClick = { confirmRepaired.value = true },
                    modifier = Modifier.weight(1f),
                ) {
                    // contentDescription is null because the Text beside the icon already gives
                    // the button its label.
                    Icon(Icons.Outlined.CheckCircle, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Отремонтирован")
                }
            } else {
                OutlinedButton(
                    onClick = { confirmBroken.value = true },
                    modifier = Modifier.weight(1f),
                ) {
                    Icon(Icons.Outlined.Report, contentDescription = null)
                    Spacer(Modifier.width(6.dp))
                    Text("Неисправно")
                }
            }
        }
    }
}
