/*
 * Renders the editable body of a campaign card in one of two modes: planning a task with a date
 * and an optional solution, or recording a disease or pest with a severity. All values live in
 * caller-owned MutableState objects, and every write here triggers recomposition. The public
 * detailsSection wraps the private CampaignCardContent in a Card and forwards its state holders in
 * parameter order. Several handlers write to more than one state: picking a task kind sets the
 * title, picking a recipe resets the water volume, and picking a disease may fill an empty title.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Card
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RecipeState

/**
 * Stateless apart from the hoisted holders, which the caller owns. The branch taken and the fields
 * shown depend only on their current values.
 */
@Composable
private fun ColumnScope.CampaignCardContent(
    projection: ProjectionState,
    amountInvalid: Boolean,
    recipes: List<RecipeState>,
    isTask: MutableState<Boolean>,
    kind: MutableState<String>,
    title: MutableState<String>,
    date: MutableState<String>,
    chemMode: MutableState<String>,
    treatmentId: MutableState<String?>,
    amount: MutableState<String>,
    recipeId: MutableState<String?>,
    waterL: MutableState<Double?>,
    diseaseId: MutableState<String?>,
    severity: MutableState<String>
) {
    Column(
        Modifier.padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Text(
            if (isTask.value) "Что запланировать" else "Что зафиксировать",
            style = MaterialTheme.typography.titleMedium
        )
        if (isTask.value) {
            val kindOptions = taskKindOptions
            EnumDropdown("Тип задачи", kindOptions, kind.value) {
                kind.value = it
                // Overwrites any typed title with the label paired to the chosen key. first{}
                // throws if that key is not in taskKindOptions.
                title.value = taskKindOptions.first { opt -> opt.first == it }.second
            }
            DateField("Дата выполнения", date.value) { date.value = it }
            // The solution section appears only for these two kinds. When it is hidden, chemMode,
            // treatmentId, amount, recipeId and waterL keep their old values, because nothing here
            // clears them.
            val kindIsChemKind = kind.value == "treatment" || kind.value == "feeding"
            if (kindIsChemKind) {
                Text("Раствор", style = MaterialTheme.typography.labelLarge)
                val chemButtons =
                    listOf("none" to "Нет", "treatment" to "Препарат", "recipe" to "Рецепт")
                // itemShape(i, size) gives the first and last of the three buttons rounded outer
                // corners.
                SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                    chemButtons.forEachIndexed { i, option ->
                        SegmentedButton(
                            selected = chemMode.value == option.first,
                            onClick = { chemMode.value = option.first },
                            shape = SegmentedButtonDefaults.itemShape(i, chemButtons.size)
                        ) {
                            // Kept to one ellipsized line so the three labels fit side by side.
                            Text(
                                option.second,
                                maxLines = 1, softWrap = false,
                                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis
                            )
                        }
                    }
                }
                if (chemMode.value == "treatment") {
                    TreatmentPicker(projection, treatmentId.value) {
                        treatmentId.value = it
                    }
                    // While no treatment is picked, the key is null, so the map lookup yields null
                    // before refField and unitLabel see it.
                    val unit =
                        unitLabel(refField(projection.treatments[treatmentId.value], "unit"))
                    // Each keystroke is passed through decimalInput before it is stored. The error
                    // state comes from the caller's amountInvalid, not from validation here.
                    OutlinedTextField(
                        amount.value,
                        { amount.value = decimalInput(it) },
                        modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
                        label = { Text(unit) },
                        supportingText = if (amountInvalid) {
                            { Text("Укажите количество") }
                        } else {
                            // A null supportingText leaves out the helper line entirely.
                            null
                        },
                        isError = amountInvalid,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                        singleLine = true
                    )
                }
                if (chemMode.value == "recipe") {
                    // The leading empty key serves as a placeholder entry. A recipe with no name
                    // is listed under its id.
                    val recipeOptions =
                        listOf("" to "Выберите рецепт") + recipes.map { it.id to (it.name.value ?: it.id) }
                    EnumDropdown("Рецепт", recipeOptions, recipeId.value ?: "") {
                        // Choosing the placeholder stores null rather than an empty string.
                        recipeId.value = it.ifBlank { null }
                        // Every selection resets waterL to that recipe's own volume and discards
                        // earlier +/− changes. It becomes null if the recipe is missing from
                        // projection.recipes or has no volume.
                        waterL.value = recipeId.value?.let { id ->
                            projection.recipes[id]?.waterL?.value
                        }
                    }
                    // Looked up in projection.recipes rather than the recipes list, so an id
                    // missing from the map shows no water row.
                    val recipe = recipeId.value?.let { projection.recipes[it] }
                    if (recipe != null) {
                        val base = recipe.waterL.value ?: 0.0
                        // Example: with base 0.0 (no stored volume), − gives max(current, 0) and +
                        // adds 0, so the buttons change nothing.
                        val currentWater = waterL.value ?: base
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // Step is 10% of the recipe's water volume, never going below one step
                            OutlinedButton({
                                // Example: base 10, current 10 gives 9. At current 1.5 the result
                                // 0.5 is raised to 1.0.
                                waterL.value = (currentWater - base * 0.1)
                                    .coerceAtLeast(base * 0.1)
                            }) { Text("−") }
                            Text(
                                "${currentWater.gardenDecimal()} л на всю операцию",
                                Modifier.weight(1f),
                                style = MaterialTheme.typography.bodyMedium
                            )
                            // There is no upper bound: with base 10, repeated taps give 11, 12, 13
                            // and so on.
                            OutlinedButton(
                                { waterL.value = currentWater + base * 0.1 }
                            ) { Text("+") }
                        }
                    }
                }
            }
        } else {
            // The list order follows the map's iteration order.
            val diseases = projection.diseases.values.toList()
            RefPicker("Болезнь или вредитель", diseases, diseaseId.value) { id ->
                diseaseId.value = id
                // The title is filled only when blank, so text the user typed survives a change of
                // disease, unlike a task-kind change. If refName returns null, orEmpty keeps the
                // title empty.
                if (title.value.isBlank()) {
                    title.value =
                        refName(projection.diseases[id])?.let { "Обнаружено: " + it }.orEmpty()
                }
            }
            // The stored keys are info, low, medium and high; the labels are shown only on screen.
            EnumDropdown(
                "Степень поражения", listOf(
                    "info" to "Информация",
                    "low" to "Слабая",
                    "medium" to "Средняя",
                    "high" to "Сильная"
                ), severity.value
            ) { severity.value = it }
        }
        // A single title field serves both modes, and its edits are stored without filtering.
        OutlinedTextField(
            title.value, { title.value = it },
            modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
            label = { Text("Краткое описание") },
            singleLine = true
        )
    }
}

/** Карточка «что запланировать / зафиксировать» в списке кампании. */
@Composable
internal fun LazyItemScope.detailsSection(
    p: ProjectionState,
    doseInvalid: Boolean,
    availableRecipes: List<RecipeState>,
    taskMode: MutableState<Boolean>,
    taskKind: MutableState<String>,
    title: MutableState<String>,
    obsDate: MutableState<String>,
    chemMode: MutableState<String>,
    treatment: MutableState<String?>,
    dose: MutableState<String>,
    recipe: MutableState<String?>,
    waterL: MutableState<Double?>,
    obsCategory: MutableState<String?>,
    severity: MutableState<String>,
) {
    Card(Modifier.fillMaxWidth()) {
        // Arguments are positional, so their order must match CampaignCardContent: dose feeds
        // amount, recipe feeds recipeId, and obsCategory feeds diseaseId. Swapping two arguments
        // of the same type would still compile.
        CampaignCardContent(
            p, doseInvalid, availableRecipes, taskMode, taskKind, title, obsDate,
            chemMode, treatment, dose, recipe, waterL, obsCategory, severity,
        )
    }
}
