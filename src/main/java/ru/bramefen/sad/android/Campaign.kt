/*
 * Lets the user pick many growing plants, filter them by group, species and row, tick them, and
 * describe either a task or an observation for all of them at once. Every form value lives in
 * remembered MutableState objects that are passed down to the section composables, which edit them
 * in place. The host learns whether creation is possible through onCreateStateChange and starts it
 * by raising createRequest. Creation checks the form, then emits one batch event and one event per
 * ticked plant through repo.emit, and finally calls onDone.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.event.ObservationAdded
import ru.bramefen.sad.core.event.ObservationBatchCreated
import ru.bramefen.sad.core.event.ObservationCategory
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.Severity
import ru.bramefen.sad.core.event.TaskBatchCreated
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.VoidTargetType

/** Campaign creation: observation or task for many plants. */
@Composable
fun CampaignScreen(
    repo: Repo,
    createRequest: Int,
    onCreateStateChange: (Boolean) -> Unit,
    onDone: () -> Unit,
) {
    val p = repo.projector.state
    val writeGarden = repo.writeGarden()
    // Active gardens only.
    val plants = remember {
        p.plants.values.filter {
            it.gardenId in repo.activeGardens && it.status.value == PlantStatus.GROWING
        }.sortedWith { a, b ->
            compareRussianText(plantTitle(p, a), plantTitle(p, b))
        }
    }
    // A null value in any of these three filters means that filter is off.
    val plantGroup = remember { mutableStateOf<String?>(null) }
    val plantSpecies = remember { mutableStateOf<String?>(null) }
    val plantRow = remember { mutableStateOf<String?>(null) }
    // Keyed by plant id. Ticks outlive filtering, so a plant hidden by a filter stays selected.
    val checked = remember { mutableStateMapOf<String, Boolean>() }
    val taskMode = remember { mutableStateOf(true) }
    // The starting title matches the starting task kind, because task mode is on at first.
    val title = remember { mutableStateOf("Обработка") }
    val taskKind = remember { mutableStateOf("treatment") }
    val obsCategory = remember { mutableStateOf<String?>(null) } // null = plain note
    val severity = remember { mutableStateOf("medium") }
    // ISO text such as 2024-05-01. Only tasks use it, as scheduledOn; observations always use
    // today.
    val obsDate = remember { mutableStateOf(java.time.LocalDate.now().toString()) }
    val error = remember { mutableStateOf<String?>(null) }
    val chemMode = remember { mutableStateOf("none") } // none | treatment | recipe
    val treatment = remember { mutableStateOf<String?>(null) }
    val dose = remember { mutableStateOf("") }
    val recipe = remember { mutableStateOf<String?>(null) }
    val waterL = remember { mutableStateOf<Double?>(null) }
    // A plant with no group counts as "other", so choosing "other" shows exactly those plants.
    val groupFilteredPlants = plants.filter { plant ->
        plantGroup.value == null || (plantGroupOf(p, plant) ?: "other") == plantGroup.value
    }
    // Species and row filters narrow the group result; a plant with no location never matches a
    // chosen row.
    val visiblePlants = groupFilteredPlants.filter { plant ->
        plantSpecies.value == null || plant.speciesId.value == plantSpecies.value
    }.filter { plant ->
        plantRow.value == null || plant.location.value?.row == plantRow.value
    }
    // Species choices come from the group-filtered plants only, so they follow the chosen group
    // but ignore the row. Ids missing from p.species are dropped, and a species without a name is
    // labelled by its id.
    val visibleSpecies = groupFilteredPlants
        .mapNotNull { it.speciesId.value }
        .distinct()
        .mapNotNull { id -> p.species[id]?.let { sp -> id to (refName(sp) ?: id) } }
        .sortedWith { a, b -> compareRussianText(a.second, b.second) }
    // Rows come from all plants, ignoring the filters. They are sorted in natural string order, so
    // "10" comes before "2".
    val availableRows = plants
        .mapNotNull { it.location.value?.row }
        .distinct()
        .sorted()
    // Shared recipes (null gardenId) plus those of the repo's gardens, without voided ones, sorted
    // by name or by id.
    val availableRecipes = p.recipes.values
        .filter { it.gardenId == null || it.gardenId in repo.gardens }
        .filterNot { p.isVoided(VoidTargetType.RECIPE, it.id) }
        .sortedWith { a, b ->
            compareRussianText(a.name.value ?: a.id, b.name.value ?: b.id)
        }
    // Counts over all plants, not just the visible ones, so hidden ticked plants are included.
    val count = plants.count { checked[it.id] == true }
    // Accepts a decimal comma: "2,5" becomes 2.5, while "abc" or "" become null.
    val doseValue = dose.value.replace(',', '.').toDoubleOrNull()
    // Matters only for a task using a single treatment. For example, "0" or "-1" is invalid.
    val doseInvalid = taskMode.value && chemMode.value == "treatment" && (doseValue == null || doseValue <= 0.0)

    val canCreate = count > 0 && title.value.isNotBlank() && !doseInvalid
    // Runs on first composition and again each time canCreate flips, so the host's create control
    // stays in step.
    LaunchedEffect(canCreate) { onCreateStateChange(canCreate) }
    // The host signals a request by changing the counter. A value of zero or below is ignored, and
    // the same value again does not restart the effect.
    LaunchedEffect(createRequest) {
        if (createRequest <= 0) return@LaunchedEffect
        // Taken from all plants, so ticked plants hidden by filters are included too.
        val selected = plants.filter { checked[it.id] == true }
        when {
            // Only the first failing rule is shown. A missing write garden gives the same message
            // as an empty selection.
            writeGarden == null || selected.isEmpty() ->
                error.value = "Выберите хотя бы одно растение"
            title.value.isBlank() ->
                error.value = "Укажите название операции"
            taskMode.value && chemMode.value == "treatment" && treatment.value == null ->
                error.value = "Выберите препарат"
            doseInvalid ->
                error.value = "Количество препарата должно быть числом больше нуля"
            taskMode.value && chemMode.value == "recipe" && recipe.value == null ->
                error.value = "Выберите рецепт"
            else -> {
                error.value = null
                // One batch event plus one event per plant.
                val batchId = ru.bramefen.sad.core.UuidGen.v7(System.currentTimeMillis())
                // Observations are stamped with today's date, not with obsDate.
                val today = java.time.LocalDate.now().toString()
                if (taskMode.value) {
                    // The batch event goes out first, with no plant id. It alone carries the
                    // treatment or recipe details.
                    repo.emit(
                        TaskBatchCreated(
                            batchId = batchId,
                            title = title.value,
                            kind = TaskKind.valueOf(taskKind.value.uppercase()),
                            scheduledOn = obsDate.value,
                            treatmentIds = if (chemMode.value == "treatment") treatment.value?.let { listOf(it) } else null,
                            treatmentAmount = if (chemMode.value == "treatment") doseValue else null,
                            recipeId = if (chemMode.value == "recipe") recipe.value else null,
                            waterL = if (chemMode.value == "recipe") waterL.value else null,
                        ),
                        writeGarden,
                        null,
                    )
                    // Each plant gets its own id and a TaskPlanned that holds only kind, title,
                    // date and the batchId that links it back.
                    selected.forEach { plant ->
                        val taskId = ru.bramefen.sad.core.UuidGen.v7(System.currentTimeMillis())
                        repo.emit(
                            TaskPlanned(
                                taskId = taskId,
                                kind = TaskKind.valueOf(taskKind.value.uppercase()),
                                title = title.value,
                                scheduledOn = obsDate.value,
                                batchId = batchId,
                            ),
                            writeGarden,
                            plant.id,
                        )
                    }
                } else {
                    // Any chosen disease id makes the category DISEASE; with none chosen it is
                    // NOTE. The same value is also sent as diseaseId.
                    val chosenCategory = when {
                        obsCategory.value != null -> ObservationCategory.DISEASE
                        else -> ObservationCategory.NOTE
                    }
                    repo.emit(
                        ObservationBatchCreated(
                            batchId = batchId,
                            category = chosenCategory,
                            title = title.value,
                            observedOn = today,
                        ),
                        writeGarden,
                        null,
                    )
                    // One ObservationAdded per plant. Severity is sent even when the category is
                    // NOTE.
                    selected.forEach { plant ->
                        val obsId = ru.bramefen.sad.core.UuidGen.v7(System.currentTimeMillis())
                        repo.emit(
                            ObservationAdded(
                                observationId = obsId,
                                category = chosenCategory,
                                title = title.value,
                                diseaseId = obsCategory.value,
                                severity = Severity.valueOf(severity.value.uppercase()),
                                observedOn = today,
                                batchId = batchId,
                            ),
                            writeGarden,
                            plant.id,
                        )
                    }
                }
                // Reached only after every event is emitted. Any validation failure keeps the
                // screen open with its message.
                onDone()
            }
        }
    }

    Column(Modifier.fillMaxSize()) {
        // weight(1f) gives the list all the height left in the column, and imePadding keeps its
        // content above the keyboard.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .imePadding(),
            contentPadding = PaddingValues(top = 4.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            item {
                modeAndTitle(taskMode, title)
            }
            item {
                detailsSection(
                    p = p,
                    doseInvalid = doseInvalid,
                    availableRecipes = availableRecipes,
                    taskMode = taskMode,
                    taskKind = taskKind,
                    title = title,
                    obsDate = obsDate,
                    chemMode = chemMode,
                    treatment = treatment,
                    dose = dose,
                    recipe = recipe,
                    waterL = waterL,
                    obsCategory = obsCategory,
                    severity = severity,
                )
            }
            item {
                filterSection(
                    availableRows = availableRows,
                    count = count,
                    plants = plants,
                    p = p,
                    plantGroup = plantGroup,
                    plantSpecies = plantSpecies,
                    visibleSpecies = visibleSpecies,
                    plantRow = plantRow,
                    visiblePlants = visiblePlants,
                    checked = checked,
                )
            }
            // When the filters leave no plants, a message replaces the rows while the form
            // sections stay.
            if (visiblePlants.isEmpty()) {
                item {
                    emptyPlantsMessage()
                }
            } else {
                // Rows are keyed by plant id, so each row keeps its identity when the filters
                // change the list.
                items(
                    count = visiblePlants.size,
                    key = { index -> visiblePlants[index].id },
                ) { index ->
                    plantItem(visiblePlants, checked, p, index)
                }
            }
            // The error is the last list item, so the user may need to scroll down to see it.
            error.value?.let { message ->
                item {
                    errorMessage(message)
                }
            }
        }
    }
}

/** Переключатель «задача / наблюдение»; смена режима очищает описание операции. */
@Composable
internal fun LazyItemScope.modeAndTitle(taskMode: MutableState<Boolean>, title: MutableState<String>) {
    // Each pair holds the taskMode value for a button and its label.
    val modes = listOf(true to "Задача", false to "Наблюдение")
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
        // Clicking the mode already chosen does nothing, so the title is kept. The index i gives
        // the outer buttons their end shapes.
        modes.forEachIndexed { i, (task, label) ->
            SegmentedButton(
                selected = taskMode.value == task,
                // A blank title lets the chosen disease or task kind fill it in again.
                onClick = { if (taskMode.value != task) { taskMode.value = task; title.value = "" } },
                shape = SegmentedButtonDefaults.itemShape(i, modes.size),
            ) { Text(label) }
        }
    }
}

/** Сообщение вместо списка, когда фильтры не оставили растений. */
@Composable
internal fun LazyItemScope.emptyPlantsMessage() {
    // Uses the onSurfaceVariant colour, which is softer than normal text.
    Text("Нет растений по выбранным условиям", color = MaterialTheme.colorScheme.onSurfaceVariant)
}
