package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.bramefen.sad.core.event.MeasureUnit
import ru.bramefen.sad.core.event.TaskStatus
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.TaskState

/** Открытые задачи активных садов; сверху — препараты, которых на них не хватает. */
@Composable
fun TasksScreen(repo: Repo, onOpen: (Screen) -> Unit) {
    val revision by repo.revision.collectAsState()
    val st = repo.projector.state
    val gardens = repo.activeGardens
    // Planned, not voided tasks, the nearest date first; tasks without a date go last.
    val tasks = remember(revision, gardens) {
        st.tasks.values
            .filter {
                it.gardenId in gardens && it.status.value.status == TaskStatus.PLANNED &&
                    !st.isVoided(VoidTargetType.TASK, it.id)
            }
            .sortedBy { it.scheduledOn.value ?: "9999" }
    }
    val shortages = remember(tasks) { computeShortages(st, chemNeeds(st, tasks)) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        if (shortages.isNotEmpty()) item {
            Card(
                Modifier.fillMaxWidth(),
                colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
            ) {
                Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Не хватает препаратов", style = MaterialTheme.typography.titleMedium)
                    shortages.forEach { Text("${it.name}: нужно ${it.need}, есть ${it.have}") }
                }
            }
        }
        if (tasks.isEmpty()) item {
            Text("Открытых задач нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        // A task without a plant opens nothing.
        items(tasks.size, itemContent = TasksScreenItem(tasks, repo, st) { t ->
            t.plantId?.let { onOpen(Screen.Passport(it)) }
        })
    }
}

/** Карточка задачи: что, когда и для какого растения; отметка выполнения или отмены. */
@Composable
internal fun ColumnScope.TasksScreenCardContent(repo: Repo, task: TaskState, plant: PlantState?, st: ProjectionState) {
    Column(Modifier.padding(horizontal = 12.dp, vertical = 8.dp)) {
        Text(task.title.value ?: "?", style = MaterialTheme.typography.titleMedium)
        // A missing date or plant is left out of the line.
        val line = listOfNotNull(task.scheduledOn.value?.let { gardenDate(it) }, plant?.let { plantTitle(st, it) })
            .joinToString(" \u2022 ")
        if (line.isNotEmpty()) {
            Text(line, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        if (plant != null) Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            TextButton(onClick = { repo.completeTask(plant.id, task) }) { Text("Выполнено") }
            TextButton(onClick = { repo.cancelTask(plant.id, task) }) { Text("Отменить") }
        }
    }
}

/**
 * Препараты под задачи: (сад, препарат) → количество в единице препарата. Задачи одной партии
 * берут препарат партии, и он считается один раз на всю партию; дозы рецепта пересчитываются на
 * объём воды задачи, как в диалоге задачи.
 */
fun chemNeeds(st: ProjectionState, tasks: List<TaskState>): Map<Pair<String, String>, Double> {
    val needs = mutableMapOf<Pair<String, String>, Double>()
    fun add(gardenId: String?, treatmentIds: List<String>?, amount: Double?, recipeId: String?, waterL: Double?) {
        val g = gardenId ?: return
        if (amount != null) treatmentIds?.forEach { needs.merge(g to it, amount, AddTaskTreatmentAmount) }
        val recipe = recipeId?.let { st.recipes[it] } ?: return
        val base = recipe.waterL.value ?: 0.0
        // Without a saved volume the doses stay as stored.
        val factor = if (base > 0.0 && waterL != null) waterL / base else 1.0
        recipe.items.value.forEach {
            val unit = refField(st.treatments[it.treatmentId], "unit")
            needs.merge(g to it.treatmentId, inUnit(it.dose * factor, it.doseUnit, unit), AddRecipeDose)
        }
    }
    val batchOf = { t: TaskState -> t.batchId.value?.let { st.taskBatches[it] } }
    tasks.filter { batchOf(it) == null }
        .forEach { add(it.gardenId, it.treatmentIds.value, it.treatmentAmount.value, it.recipeId.value, it.waterL.value) }
    tasks.mapNotNull(batchOf).distinct()
        .forEach { add(it.gardenId, it.treatmentIds, it.treatmentAmount, it.recipeId, it.waterL) }
    return needs
}

/** A recipe dose in the treatment's own unit where the two differ by a plain factor (l/ml, kg/g). */
private fun inUnit(amount: Double, from: MeasureUnit, to: String?): Double = when (from.name.lowercase() to to) {
    "l" to "ml", "kg" to "g" -> amount * 1000
    "ml" to "l", "g" to "kg" -> amount / 1000
    else -> amount
}

/**
 * Нехватка по препаратам: нужное и остатки садов, которым препарат нужен, суммируются; в список
 * попадает препарат, которого нужно больше, чем есть. Сад без записи остатка считается пустым.
 */
fun computeShortages(st: ProjectionState, needs: Map<Pair<String, String>, Double>): List<Shortage> =
    needs.keys.groupBy { it.second }.mapNotNull { (treatmentId, keys) ->
        val need = keys.map { needs.getValue(it) }.reduce(SumGardenNeeds)
        val have = keys.map { st.stocks[it]?.value ?: 0.0 }.reduce(SumGardenStocks)
        if (need <= have) return@mapNotNull null
        val chem = st.treatments[treatmentId]
        val unit = unitLabel(refField(chem, "unit"))
        Shortage(refName(chem) ?: "?", "${gardenDecimal(need)} $unit".trim(), "${gardenDecimal(have)} $unit".trim())
    }.sortedWith { a, b -> compareRussianText(a.name, b.name) }
