/*
 * Renders the extra fields of a plant registration card: rootstock and nursery pickers,
 * acquisition date, age at planting and a note. Every value lives in a MutableState holder passed
 * in by the caller, so this class only reads and writes those holders, and whether the age is
 * valid is decided elsewhere and passed in as ageInvalid. Creating a rootstock or nursery emits an
 * event through repo and selects the new id at once. The age and note fields record which of them
 * has focus in focusedAdditionalField and carry requesters the caller can use to scroll them into
 * view.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.NurseryAdded
import ru.bramefen.sad.core.event.RootstockAdded
import ru.bramefen.sad.core.projection.ProjectionState

/**
 * Keeps no state of its own, so every recomposition reads the current values of the holders it was
 * given.
 */
@OptIn(ExperimentalFoundationApi::class)
class RegisterCardContent(
    private val state: ProjectionState,
    private val repo: Repo,
    private val gardenId: String,
    private val ageInvalid: Boolean,
    private val ageBringIntoView: BringIntoViewRequester,
    private val noteBringIntoView: BringIntoViewRequester,
    private val rootstockId: MutableState<String?>,
    private val nurseryId: MutableState<String?>,
    private val acquiredOn: MutableState<String>,
    private val ageAtPlanting: MutableState<String>,
    private val focusedAdditionalField: MutableState<String?>,
    private val note: MutableState<String>,
) {
    /**
     * Called as content(scope) inside a column; the scope argument is not read in the body.
     */
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // Register card fields
        return Column(modifier = Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(12.dp), horizontalAlignment = Alignment.Start) {
            // Lists every rootstock in the projection. Creating one builds an id from the current
            // time in milliseconds, emits RootstockAdded under gardenId, then stores that id as
            // the selection. Selecting only stores the id.
            RefPicker(
                "Подвой",
                state.rootstocks.values.toList(),
                rootstockId.value,
                onCreate = { name ->
                    val id = UuidGen.v7(System.currentTimeMillis())
                    repo.emit(RootstockAdded(id, name), gardenId, null)
                    rootstockId.value = id
                },
                onSelect = { id -> rootstockId.value = id }
            )
            // Unlike rootstocks, nurseries are limited to those whose gardenId is in repo.gardens.
            // Creating one follows the same emit-then-select order as the rootstock picker.
            RefPicker(
                "Питомник",
                state.nurseries.values.filter { m -> repo.gardens.contains(m.gardenId) }, nurseryId.value,
                onCreate = { name ->
                    val id = UuidGen.v7(System.currentTimeMillis())
                    repo.emit(NurseryAdded(id, name), gardenId, null)
                    nurseryId.value = id
                },
                onSelect = { id -> nurseryId.value = id }
            )

            // The date is kept as the string DateField hands back, with no parsing here.
            DateField("Дата приобретения", acquiredOn.value, { acquiredOn.value = it })
            // Input is filtered to digits, commas and dots, so typing "1,5 y" stores "1,5".
            // Gaining focus sets the marker to "age". Losing focus clears it only if it still says
            // "age", so the marker the note field has already set is not erased.
            OutlinedTextField(
                value = ageAtPlanting.value,
                onValueChange = { ageAtPlanting.value = it.filter { ch -> ch.isDigit() || ch == ',' || ch == '.' } },
                label = { Text("Возраст при посадке (лет)") },
                supportingText = if (ageInvalid) {
                    { Text("Например: 1, 1.5, 2") }
                } else {
                    // With a valid age, no supporting text is shown, so the field stays compact.
                    null
                },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true,
                isError = ageInvalid,
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(ageBringIntoView)
                    .onFocusChanged { state ->
                        if (state.isFocused) focusedAdditionalField.value = "age" else if (focusedAdditionalField.value == "age") focusedAdditionalField.value = null
                    }
            )
            // Заметка: многострочная
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .bringIntoViewRequester(noteBringIntoView),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Grows from two to four lines and uses the same focus marker logic with "note".
                // The requester sits on the wrapping Column, so bringing the note into view also
                // reveals the 32 dp spacer below it.
                OutlinedTextField(
                    value = note.value, onValueChange = { note.value = it },
                    label = { Text("Заметка") },
                    maxLines = 4,
                    minLines = 2,
                    modifier = Modifier
                        .fillMaxWidth()
                        .onFocusChanged { state ->
                            if (state.isFocused) focusedAdditionalField.value = "note" else if (focusedAdditionalField.value == "note") focusedAdditionalField.value = null
                        }
                )
                // Небольшой нижний паддинг
                Spacer(Modifier.height(32.dp))
            }
        }
    }
}
