/*
 * Renders the body of a task dialog inside a column: a kind dropdown, a title field, a date field
 * and, when chemKind is true, a switch between no chemicals, a single treatment with an amount, or
 * a recipe with adjustable water volume. Every edited value lives in a MutableState passed in by
 * the caller, so this composable only reads and writes those holders. The caller computes
 * amountInvalid and does the saving. Treatments and recipes are looked up in projection, and
 * repo.gardens limits which garden-bound recipes are offered.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.WaterDrop
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.TaskState

@Composable
internal fun ColumnScope.PassportTaskDialogContent(
    existing: TaskState?,
    chemKind: Boolean,
    projection: ProjectionState,
    amountInvalid: Boolean,
    kindState: MutableState<String>,
    titleState: MutableState<String>,
    dateState: MutableState<String>,
    modeState: MutableState<String>,
    treatmentIdState: MutableState<String?>,
    amountState: MutableState<String>,
    repo: Repo,
    recipeIdState: MutableState<String?>,
    waterLState: MutableState<Double?>,
) {
        // Picking a kind replaces the title with that kind's label only for a new task (existing
        // == null), so the title of a task being edited is left untouched.
        EnumDropdown(
            label = "Тип",
            options = taskKindOptions,
            selected = kindState.value,
            onSelected = {
                kindState.value = it
                if (existing == null) {
                    // first throws if the chosen key is missing from taskKindOptions, so this
                    // relies on EnumDropdown passing back only keys taken from options.
                    titleState.value = taskKindOptions.first { option -> option.first == it }.second
                }
            },
        )
        OutlinedTextField(
            value = titleState.value,
            onValueChange = { titleState.value = it },
            label = { Text("Что сделать") },
            modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
        )
        DateField("Дата", dateState.value) { dateState.value = it }
        // The mode chips and the fields below them appear only for chem kinds; the mode,
        // treatment, amount, recipe and water states are not cleared here when they are hidden.
        if (chemKind) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterChip(
                    modeState.value == "none",
                    { modeState.value = "none" },
                    { Text("—") },
                )
                FilterChip(
                    modeState.value == "treatment",
                    { modeState.value = "treatment" },
                    { Text("Препарат") },
                )
                FilterChip(
                    modeState.value == "recipe",
                    { modeState.value = "recipe" },
                    { Text("Рецепт") },
                )
            }
            if (modeState.value == "treatment") {
                TreatmentPicker(
                    projection,
                    selectedId = treatmentIdState.value,
                ) { treatmentIdState.value = it }
                // The unit comes from the selected treatment's "unit" field, and the map lookup is
                // done even when no treatment id is selected.
                val unit = unitLabel(
                    refField(projection.treatments[treatmentIdState.value], "unit"),
                )
                // Each keystroke goes through decimalInput before it is stored, while the error
                // flag and its hint depend only on amountInvalid from the caller.
                OutlinedTextField(
                    value = amountState.value,
                    onValueChange = { amountState.value = decimalInput(it) },
                    label = { Text("Норма, $unit") },
                    isError = amountInvalid,
                    supportingText = if (amountInvalid) {
                        { Text("Введите число") }
                    } else {
                        null
                    },
                    modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                )
            }
            if (modeState.value == "recipe") {
                // Offers recipes with no garden or with a garden found in repo.gardens, drops
                // voided ones, and sorts them by name with the id as fallback; the same fallback
                // is used as the label.
                val recipeItems = projection.recipes.values
                    .filter { it.gardenId == null || it.gardenId in repo.gardens }
                    .filterNot { projection.isVoided(VoidTargetType.RECIPE, it.id) }
                    .sortedWith { a, b ->
                        compareRussianText(
                            a.name.value ?: a.id,
                            b.name.value ?: b.id,
                        )
                    }
                    .map { it.id to (it.name.value ?: it.id) }
                // The blank "" key is a placeholder that maps back to null, and any selection
                // resets the water volume to the recipe's saved value, which discards earlier ±10%
                // steps.
                EnumDropdown(
                    label = "Рецепт",
                    options = listOf("" to "выбрать") + recipeItems,
                    selected = recipeIdState.value ?: "",
                    onSelected = { sel ->
                        recipeIdState.value = sel.ifBlank { null }
                        waterLState.value = recipeIdState.value
                            ?.let { projection.recipes[it]?.waterL?.value }
                    },
                )
                // Объём воды меняется шагом 10% от объёма в рецепте (не меньше этих 10%),
                // дозы препаратов пересчитываются пропорционально.
                val recipe = recipeIdState.value?.let { projection.recipes[it] }
                if (recipe != null) {
                    // A recipe without a water volume gives saved = 0.0, which makes both steps
                    // zero so the buttons leave the value unchanged; current falls back to saved
                    // while waterLState is null.
                    val saved = recipe.waterL.value ?: 0.0
                    val current = waterLState.value ?: saved
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // With saved = 10 L, presses go 10 → 9 → … → 1 and then stay at the 1 L
                        // floor; from 1.5 the result is max(1, 0.5) = 1.
                        OutlinedButton(onClick = {
                            waterLState.value = maxOf(saved * 0.1, current - saved * 0.1)
                        }) { Text("−10%") }
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(6.dp),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Icon(Icons.Outlined.WaterDrop, null)
                            Text(
                                gardenDecimal(current) + " л",
                                style = MaterialTheme.typography.titleMedium,
                            )
                        }
                        // There is no upper bound on this step: with saved = 10 L, current goes 10
                        // → 11 → 12.
                        OutlinedButton(onClick = {
                            waterLState.value = current + saved * 0.1
                        }) { Text("+10%") }
                    }
                    // For saved = 10 and current = 12 the factor is 1.2, so a 5 ml dose shows as
                    // 6; when saved is 0 the factor stays 1 and doses show as stored.
                    val factor = if (saved > 0.0) current / saved else 1.0
                    // A treatment whose name cannot be found shows as "?"; the dose unit is the
                    // enum name in lowercase, passed through unitLabel.
                    recipe.items.value.forEach { item ->
                        val name = refField(
                            projection.treatments[item.treatmentId],
                            "name",
                        ) ?: "?"
                        Text(
                            "• $name: ${gardenDecimal(item.dose * factor)} " +
                                "${unitLabel(item.doseUnit.name.lowercase())}",
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                }
            }
        }
}
