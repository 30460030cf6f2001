/*
 * Shows the placement section of a lazy list item: a heading, then a card with a zone picker for
 * the current garden and fields for row and slot. The caller owns all state, including the zone
 * id, row text, slot text and the two invalid flags, which only switch error styling and hint text
 * here. Creating a zone from the picker emits a ZoneAdded event through repo under gardenId and
 * selects the new id at once.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.ZoneAdded
import ru.bramefen.sad.core.projection.ProjectionState

/**
 * The LazyItemScope receiver means this can only be called from inside a lazy list item block.
 */
@Composable
fun LazyItemScope.PlantPlacementItem(
    st: ProjectionState,
    repo: Repo,
    gardenId: String,
    zoneIdState: MutableState<String?>,
    rowInvalid: Boolean,
    slotInvalid: Boolean,
    rowState: MutableState<String>,
    slotState: MutableState<String>,
) {
                Text("Размещение", style = MaterialTheme.typography.titleMedium)
                Spacer(Modifier.height(8.dp))
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
                ) {
                    Column(
                        modifier = Modifier.padding(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // Only zones of the garden the item is written to are offered.
                        val zonesOfGarden = st.zones.values.filter { it.gardenId == gardenId }
                        // onCreate builds a time-based id with UuidGen.v7, emits the event, then
                        // stores that id in zoneIdState without waiting for st.zones to contain
                        // the zone. So selectedId can briefly point to an id that is not yet among
                        // the offered items.
                        RefPicker(
                            label = "Зона",
                            items = zonesOfGarden,
                            selectedId = zoneIdState.value,
                            onSelect = { z ->
                                zoneIdState.value = z
                            },
                            onCreate = { name ->
                                val zid = UuidGen.v7(
                                    System.currentTimeMillis(),
                                )
                                repo.emit(
                                    ZoneAdded(zid, name),
                                    gardenId,
                                    null,
                                )
                                zoneIdState.value = zid
                            },
                        )

                        // Both fields use weight(1f), so the row is split into two equal halves.
                        // Alignment.Top keeps the fields lined up when only one of them shows
                        // supporting text.
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Row text is stored exactly as typed, with no filtering, so
                            // rowInvalid is the only check. The "A-Z" hint appears only while that
                            // flag is set, and passing null removes the hint.
                            OutlinedTextField(
                                value = rowState.value,
                                onValueChange = { rowState.value = it },
                                modifier = Modifier.weight(1f),
                                label = { Text("Ряд") },
                                supportingText = if (rowInvalid) {
                                    { Text("A-Z") }
                                } else null,
                                isError = rowInvalid,
                                singleLine = true,
                            )
                            // Every non-digit character is dropped on each change, so typing "1a2"
                            // stores "12" and pasting "-5" stores "5". Values such as "0", "100"
                            // or an empty string still pass this filter, so the 1-99 range depends
                            // only on slotInvalid. The number keyboard is just a hint to the input
                            // method.
                            OutlinedTextField(
                                value = slotState.value,
                                onValueChange = {
                                    slotState.value = it.filter { ch ->
                                        ch.isDigit()
                                    }
                                },
                                modifier = Modifier.weight(1f),
                                label = { Text("Место") },
                                supportingText = if (slotInvalid) {
                                    { Text("1-99") }
                                } else null,
                                isError = slotInvalid,
                                keyboardOptions = KeyboardOptions(
                                    keyboardType = KeyboardType.Number,
                                ),
                                singleLine = true,
                            )
                        }
                    }
                }

}
