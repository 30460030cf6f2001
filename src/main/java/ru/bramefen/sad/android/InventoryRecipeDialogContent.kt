/*
 * Shows a dialog for creating or editing a solution recipe: a name, a water volume in litres, a
 * list of treatment-and-dose ingredients and an optional note. Text fields and an ingredient draft
 * live in local Compose state, and validation errors appear only after the user has tried to add
 * or save. Saving emits RecipeAdded through the repo, and an existing recipe can also be voided
 * with RecordVoided. Either action then closes the dialog.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.MeasureUnit
import ru.bramefen.sad.core.event.RecipeAdded
import ru.bramefen.sad.core.event.RecipeItem
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RecipeState

/**
 * A null existing opens an empty form for a new recipe; otherwise the fields and ingredients start
 * from that recipe's projected state.
 */
@Composable
internal fun RecipeDialog(st: ProjectionState, repo: Repo, existing: RecipeState?, onClose: () -> Unit) {
    var name              by remember { mutableStateOf(existing?.name?.value ?: "") }
    // The stored volume is shown through gardenDecimal, so an existing recipe's number appears in
    // the same form the list uses.
    var water             by remember { mutableStateOf(existing?.waterL?.value?.let { gardenDecimal(it) } ?: "") }
    // These three values are the draft of the next ingredient and join the recipe only when Add
    // succeeds; newUnit starts at "ML".
    var newTreatment      by remember { mutableStateOf<String?>(null) }
    var newDose           by remember { mutableStateOf("") }
    var newUnit           by remember { mutableStateOf("ML") }
    // The attempt flags keep a fresh form free of red errors until Add or Save is pressed.
    var addAttempted      by remember { mutableStateOf(false) }
    var saveAttempted     by remember { mutableStateOf(false) }
    var note              by remember { mutableStateOf(existing?.note?.value ?: "") }
    // The ingredients are copied into a new state list keyed on existing, so removing or adding
    // rows never touches the projection's list.
    val items = remember(existing) { mutableStateListOf<RecipeItem>().apply { if (existing != null) addAll(existing.items.value) } }
    // A comma is accepted as the decimal separator, so "1,5" parses as 1.5; unparsable text gives
    // null.
    val waterValue = water.replace(',', '.').toDoubleOrNull()
    val doseValue = newDose.replace(',', '.').toDoubleOrNull()
    val nameError = saveAttempted && name.trim().isEmpty()
    val treatmentError = addAttempted && newTreatment == null
    // For example, water "0" parses to 0.0 and fails the > 0 check, so the field shows an error
    // after Save.
    val waterError = saveAttempted && (waterValue == null || waterValue <= 0)
    val doseError = addAttempted && (doseValue == null || doseValue <= 0)
    // Save re-emits RecipeAdded under the same id for an existing recipe, in its own garden.
    val save = {
        saveAttempted = true
        if (name.isNotBlank() && waterValue != null && waterValue > 0 && items.isNotEmpty()) {
            // A new recipe gets a time-based v7 id, and a blank note is stored as null.
            repo.emit(RecipeAdded(existing?.id ?: UuidGen.v7(System.currentTimeMillis()), name.trim(), waterValue, items.toList(), note.trim().ifBlank { null }),
                if (existing != null) existing.gardenId else repo.writeGarden(), null)
            // The dialog closes only when every check passed; otherwise it stays open with the
            // errors visible.
            onClose()
        }
    }
    TitledDialog(onClose, save, if (existing == null) "Новый рецепт раствора" else "Рецепт: ${existing.name.value}") {
        DialogFormColumn {
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), isError = nameError, singleLine = true,
                supportingText = if (nameError) {{ Text("Название обязательно") }} else null, label = { Text("Название") })
            OutlinedTextField(water, { water = it.decimalInput() }, Modifier.fillMaxWidth().bringIntoViewAfterIme(), isError = waterError, singleLine = true,
                supportingText = if (waterError) {{ Text(if (water.isBlank()) "Укажите объём воды" else if (waterValue == null) "Введите число" else "Объём должен быть > 0") }} else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), label = { Text("Объём воды, л") })
            items.forEachIndexed { i, ing ->
                Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                    // A treatment without a resolvable name is shown as "?", and the unit label
                    // comes from the lowercased enum name.
                    Text("• ${refField(st.treatments[ing.treatmentId], "name") ?: "?"} — ${gardenDecimal(ing.dose)} ${unitLabel(ing.doseUnit.name.lowercase())}", Modifier.weight(1f))
                    // Rows are removed by their current index in the list.
                    TextButton(onClick = { items.removeAt(i) }) { Text("Удалить") }
                }
            }
            Text("Добавить препарат:", style = MaterialTheme.typography.bodySmall)
            TreatmentPicker(st, newTreatment) { newTreatment = it }
            if (treatmentError) Text("Выберите препарат", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                OutlinedTextField(newDose, { newDose = it.decimalInput() }, Modifier.weight(1f).bringIntoViewAfterIme(), singleLine = true,
                    isError = doseError, supportingText = if (doseError) {{ Text(if (newDose.isBlank()) "Укажите дозу" else if (doseValue == null) "Введите число" else "Доза > 0") }} else null,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal), label = { Text("Доза") })
                Column(Modifier.weight(1f)) {
                    val unitOptions = measureUnitOptions
                    EnumDropdown("Ед.", unitOptions, newUnit, { newUnit = it })
                }
            }
            OutlinedButton({
                addAttempted = true
                // Both early returns leave addAttempted set, so the missing treatment or the bad
                // dose (for example, 0) stays highlighted.
                val id = newTreatment ?: return@OutlinedButton
                val dose = doseValue?.takeIf { it > 0 } ?: return@OutlinedButton
                // valueOf needs the uppercased dropdown option to match a MeasureUnit constant
                // name.
                items.add(RecipeItem(id, dose, MeasureUnit.valueOf(newUnit.uppercase())))
                // Clearing the draft and the flag readies the form for another ingredient without
                // stale errors.
                newTreatment = null; newDose = ""; addAttempted = false
            }, Modifier.fillMaxWidth()) { Text("Добавить") }
            if (saveAttempted && items.isEmpty()) Text("Добавьте хотя бы один ингредиент", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
            OutlinedTextField(note, { note = it }, Modifier.fillMaxWidth().bringIntoViewAfterIme(), label = { Text("Заметка") })
            // Voiding is offered only for a saved recipe and targets its id in its own garden.
            if (existing != null) TextButton({
                repo.emit(RecordVoided(VoidTargetType.RECIPE, existing.id), existing.gardenId, null)
                onClose()
            }) { Text("Аннулировать", color = MaterialTheme.colorScheme.error) }
        }
    }
}
