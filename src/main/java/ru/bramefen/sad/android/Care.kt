/*
 * Builds the seasonal care calendar from each species' `care_calendar` reference field and turns
 * it into monthly work suggestions for growing plantings. It also renders a suggestions section
 * and an editor screen in Compose. Nothing is written directly: edits go out through `repo.emit`.
 * Saving a calendar re-emits the whole species record as `SpeciesAdded`. Planning a suggestion
 * emits one `TaskBatchCreated` and then one `TaskPlanned` per plant, linked by the batch id.
 * Deleted work is found by comparing the calendar in `baseFields` with the current one.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.CalendarMonth
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.LocalFlorist
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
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
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlin.comparisons.compareBy
import kotlinx.serialization.builtins.ListSerializer
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.CareItem
import ru.bramefen.sad.core.event.PlantGroup
import ru.bramefen.sad.core.event.PlantKind
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.SpeciesAdded
import ru.bramefen.sad.core.event.TaskBatchCreated
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.RefEntry
import ru.bramefen.sad.core.sync.wireJson

/** Русские названия месяцев — для подсказок и заголовка календаря ухода. */
val monthNames =
  listOf(
    "январь", "февраль", "март", "апрель", "май", "июнь",
    "июль", "август", "сентябрь", "октябрь", "ноябрь", "декабрь",
  )

/**
 * Each pair holds a stored climate code and its display label. The codes are compared with
 * `CareItem.climate` and with the garden's climate value, and `careItemLabel` shows an unknown
 * code as it is.
 */
internal val climateOptions: List<Pair<String, String>> =
  listOf("south" to "Юг", "middle" to "Средняя полоса", "north" to "Север")

/** Сезонный календарь вида — поле `care_calendar` записи-справочника. */
internal fun careItemsOf(entry: RefEntry?): List<CareItem> {
  // A missing entry, a missing field or a null value all give an empty list. A decoding failure
  // also yields an empty list instead of throwing, so a malformed calendar simply shows no work.
  val cell = entry?.fields?.get("care_calendar") ?: return emptyList()
  val list = cell.value ?: return emptyList()
  return runCatching {
    wireJson.decodeFromJsonElement(ListSerializer(CareItem.serializer()), list)
  }.getOrDefault(emptyList())
}

/** Попадает ли текущий месяц в [from, to] (с переходом через год). */
internal fun monthInRange(
  m: Int,
  from: Int,
  to: Int,
): Boolean = if (from <= to) m in from..to else m >= from || m <= to

/**
 * Сезонные работы на месяц для растущих посадок садов: по климату сада и
 * календарю вида, без работ, уже запланированных в этом году с тем же названием.
 */
fun careSuggestions(
  st: ProjectionState,
  gardens: Set<String>,
  month: Int,
  year: Int,
): List<CareSuggestion> {
  // Results from all given gardens are collected together, so a species grown in two gardens gives
  // separate suggestions, each with that garden's plant ids.
  val out = mutableListOf<CareSuggestion>()
  for (gardenId in gardens) {
    // A garden with no climate value, or one absent from state, is treated as "middle".
    val gardenClimate = st.gardens[gardenId]?.climate?.value ?: "middle"
    // Only this garden's plants with status GROWING are kept, grouped by species id, and that id
    // may be null.
    val bySpecies =
      st.plants.values
        .filter { it.gardenId == gardenId && it.status.value == PlantStatus.GROWING }
        .groupBy { it.speciesId.value }
    for ((speciesId, plants) in bySpecies) {
      // Plants without a species cannot have a calendar, so their group is skipped.
      if (speciesId == null) continue
      // A species id with no reference entry is skipped as well.
      val entry = st.species[speciesId] ?: continue
      // A work item with a null climate applies to every garden. The month check wraps through the
      // year: an item from 11 to 2 matches month 1 because 1 <= 2, but does not match month 5.
      val due =
        careItemsOf(entry).filter {
          (it.climate == null || it.climate == gardenClimate) && monthInRange(month, it.monthFrom, it.monthTo)
        }
      if (due.isEmpty()) continue
      val plantIds = plants.map { it.id }.toSet()
      // These are the titles of non-voided tasks on any of this group's plants whose `scheduledOn`
      // string starts with the digits of `year`. A task with no date becomes "" and never matches.
      val plannedTitles =
        st.tasks.values
          .filter {
            it.plantId in plantIds &&
              !st.isVoided(VoidTargetType.TASK, it.id) &&
              (it.scheduledOn.value ?: "").startsWith(year.toString())
          }
          .mapNotNull { it.title.value }
          .toSet()
      for (item in due) {
        // Titles are compared exactly. One matching task on any single plant suppresses the
        // suggestion for the whole group.
        if (item.title !in plannedTitles) {
          // A species without a name is shown as "?". The suggestion carries all plant ids of the
          // group, so planning it covers every growing plant of the species.
          out += CareSuggestion(speciesId, refName(entry) ?: "?", item, plants.map { it.id })
        }
      }
    }
  }
  // Results are sorted by species name and then by work title, so the order does not depend on map
  // iteration.
  return out.sortedWith(compareBy<CareSuggestion>({ it.speciesName }, { it.item.title }))
}

/** Сезонные работы текущего месяца; кнопка планирует работу на все растения вида. */
@Composable
fun CareSuggestionsSection(
  repo: Repo,
  suggestions: List<CareSuggestion>,
) {
  // With no suggestions nothing is drawn, not even the header.
  if (suggestions.isEmpty()) return
  // `monthValue` runs from 1 to 12 and is shifted to a 0-based index. The header always reflects
  // the device's current month, whatever month was passed to `careSuggestions`.
  val month = monthNames[LocalDate.now().monthValue - 1]
  Row(
    verticalAlignment = Alignment.CenterVertically,
    horizontalArrangement = Arrangement.spacedBy(6.dp),
  ) {
    Icon(Icons.Outlined.LocalFlorist, contentDescription = null)
    Text("Сезонные работы — $month", style = MaterialTheme.typography.titleMedium)
  }
  Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
    for (s in suggestions) {
      Card(modifier = Modifier.fillMaxWidth()) {
        Row(
          modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween,
        ) {
          // The weight gives the text all remaining width, which keeps the button at the right
          // edge.
          Column(modifier = Modifier.weight(1f)) {
            Text("${s.item.title} — ${s.speciesName}")
            s.item.note?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
          }
          // The suggestion disappears only after the new tasks reach state and `careSuggestions`
          // is computed again.
          TextButton(onClick = { planSuggestion(repo, s) }) {
            // The count equals the number of `TaskPlanned` events the press will emit.
            Text("Запланировать (${s.plantIds.size})")
          }
        }
      }
    }
  }
}

/**
 * Календарь ухода: сезонные работы видов (свои виды — первыми) и форма
 * добавления новой работы для выбранных видов.
 */
@Composable
fun CareEditorScreen(
  repo: Repo,
  refreshKey: Int,
) {
  // The derived lists below are cached per `refreshKey`, so changes to state appear only after the
  // key changes.
  val st = repo.projector.state
  /** Показать удалённые сезонные работы — из `baseFields`. */
  var showDeleted by remember { mutableStateOf(false) }

  // The keys are the strings "1" to "12". The form keeps months in this form and parses them with
  // `toInt` when saving.
  val monthChoices = (1..12).map { it.toString() to monthNames[it - 1] }
  // Свои виды — с растущими посадками в своих садах; пересчёт по refreshKey.
  val mySpeciesIds =
    remember(refreshKey) {
      st.plants.values
        .filter { repo.gardens.contains(it.gardenId) && it.status.value == PlantStatus.GROWING }
        .mapNotNull { it.speciesId.value }
        .toSet()
    }
  // Sorting descending on a Boolean puts own species (true) first. Ties are then ordered by name,
  // with a missing name sorting as "".
  val myFirst =
    compareByDescending<RefEntry> { it.id in mySpeciesIds }
      .thenBy { refName(it) ?: "" }
  // Все работы календарей видов — пары (вид, работа).
  val allCareRows =
    remember(refreshKey) {
      // A species with N calendar items yields N rows.
      st.species.values
        .sortedWith(myFirst)
        .flatMap { e -> careItemsOf(e).map { e to it } }
    }

  // Удалённые — работы из baseFields, которых сейчас нет в care_calendar.
  val deletedRows =
    remember(refreshKey) {
      // A base item counts as deleted when no item in the current calendar equals it.
      st.species.values
        .sortedWith(myFirst)
        .flatMap { e ->
          val current = careItemsOf(e)
          baseCareItemsOf(e)
            .filter { it !in current }
            .map { e to it }
        }
    }

  // The form state is remembered without a key, so it survives a `refreshKey` change and keeps the
  // user's selections.
  val selectedSpecies = remember { mutableStateListOf<String>() }
  // The month range defaults to March through April.
  val mFrom = remember { mutableStateOf("3") }
  val mTo = remember { mutableStateOf("4") }
  // The kind is kept in lowercase and uppercased into `TaskKind` on save, so every option key must
  // match a constant name.
  val taskKind = remember { mutableStateOf("pruning") }
  val careTitle = remember { mutableStateOf("") }
  // "" means any climate and becomes null on save.
  val climate = remember { mutableStateOf("") }

  Column(modifier = Modifier.fillMaxSize()) {
    Row(
      modifier = Modifier.fillMaxWidth(),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = Arrangement.SpaceBetween,
    ) {
      Row(
        modifier = Modifier.weight(1f),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
      ) {
        Icon(
          if (showDeleted) Icons.Outlined.Delete else Icons.Outlined.CalendarMonth,
          contentDescription = null,
        )
        Text(
          if (showDeleted) "Удалённые (${deletedRows.size})" else "Сезонные работы (${allCareRows.size})",
          style = MaterialTheme.typography.titleLarge,
        )
      }
      // Toggling only swaps which cached list is shown, so nothing is recomputed.
      TextButton(onClick = { showDeleted = !showDeleted }) {
        Text(if (showDeleted) "К текущим" else "Удалённые (${deletedRows.size})")
      }
    }
    LazyColumn(modifier = Modifier.weight(1f)) {
      // Both lists are (species, item) pairs, so rows are rendered the same way in either mode.
      val rows = if (showDeleted) deletedRows else allCareRows
      items(rows.size) { index ->
        val (e, item) = rows[index]
        HorizontalDivider()
        Row(
          modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
          verticalAlignment = Alignment.CenterVertically,
          horizontalArrangement = Arrangement.SpaceBetween,
        ) {
          // Deleted rows are tinted with `Warn` to set them apart from current work.
          Text(
            careItemLabel(item),
            modifier = Modifier.weight(1f),
            color = if (showDeleted) Warn else MaterialTheme.colorScheme.onSurface,
          )
          if (showDeleted) {
            // Restoring appends the item to the current calendar and re-emits the species. The row
            // leaves this list only after `refreshKey` changes.
            TextButton(
              onClick = {
                // Восстановление — календарь вида сохраняется вместе с этой работой.
                saveSpeciesCalendar(repo, e, careItemsOf(e) + item)
              },
            ) { Text("Восстановить") }
          } else {
            // In the current list the species name stands where the restore button would be.
            Text(refName(e) ?: "?", style = MaterialTheme.typography.bodySmall)
          }
        }
      }
    }
    HorizontalDivider(modifier = Modifier.padding(vertical = 6.dp))

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
      Text("Новая сезонная работа", style = MaterialTheme.typography.titleMedium)
      // Выбранные виды копятся в списке; повторный выбор не дублирует.
      RefPicker(
        label = "Добавить вид",
        items = st.species.values.sortedWith(myFirst),
        clearOnSelect = true,
      ) { id -> if (id != null && id !in selectedSpecies) selectedSpecies.add(id) }
      // The chip row is drawn only when at least one species is picked.
      if (selectedSpecies.isNotEmpty()) {
        @OptIn(ExperimentalLayoutApi::class)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
          for (id in selectedSpecies) {
            // Tapping a chip removes that species from the selection.
            AssistChip(
              onClick = { selectedSpecies.remove(id) },
              label = { Text(refName(st.species[id]) ?: "?") },
              trailingIcon = { Icon(Icons.Outlined.Close, contentDescription = null) },
            )
          }
        }
      }

      // Месяцы «с» и «по» делят ширину строки поровну.
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
      ) {
        Column(modifier = Modifier.weight(1f)) {
          // No order between "from" and "to" is enforced. A reversed pair wraps through the new
          // year in `monthInRange`.
          EnumDropdown("С", monthChoices, mFrom.value) { mFrom.value = it }
        }
        Column(modifier = Modifier.weight(1f)) {
          EnumDropdown("По", monthChoices, mTo.value) { mTo.value = it }
        }
      }
      Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
      ) {
        Column(modifier = Modifier.weight(1f)) {
          EnumDropdown("Тип", taskKindOptions, taskKind.value) { taskKind.value = it }
        }
        Column(modifier = Modifier.weight(1f)) {
          // The "any" option with key "" is prepended to the shared climate options.
          EnumDropdown("Климат", listOf("" to "любой") + climateOptions, climate.value) { climate.value = it }
        }
      }
      OutlinedTextField(
        value = careTitle.value,
        onValueChange = { careTitle.value = it },
        label = { Text("Название работы") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth(),
      )
      // One `CareItem` is built and appended to each selected species' calendar, with one
      // `SpeciesAdded` per species. Ids no longer in state are dropped by `mapNotNull`. The button
      // is enabled only with a non-blank title and at least one species. After saving, the
      // selection and title are cleared, while months, kind and climate stay for the next entry.
      Button(
        onClick = {
          val item =
            CareItem(
              mFrom.value.toInt(),
              mTo.value.toInt(),
              TaskKind.valueOf(taskKind.value.uppercase()),
              careTitle.value.trim(),
              climate = climate.value.ifBlank { null },
            )
          val species = selectedSpecies.mapNotNull { st.species[it] }
          for (e in species) saveSpeciesCalendar(repo, e, careItemsOf(e) + item)
          selectedSpecies.clear()
          careTitle.value = ""
        },
        enabled = careTitle.value.isNotBlank() && selectedSpecies.isNotEmpty(),
        modifier = Modifier.fillMaxWidth(),
      ) {
        Icon(Icons.Outlined.Add, contentDescription = null)
        Text(" Добавить для видов: ${selectedSpecies.size}")
      }
    }
  }
}

/**
 * The list given here replaces the whole calendar, so callers pass the current items plus the
 * added one.
 */
private fun saveSpeciesCalendar(
  repo: Repo,
  e: RefEntry,
  items: List<CareItem>,
) {
  // Запись без своего сада: не-админ пишет в свой сад (writeGarden());
  // иначе событие уходит в сад записи.
  val gardenId = if (e.gardenId != null || repo.isAdmin) e.gardenId else repo.writeGarden()
  // The name, latin name, kind and group are re-read from the entry. A kind or group value that is
  // not a valid constant becomes null instead of failing the save.
  repo.emit(
    SpeciesAdded(
      e.id,
      refField(e, "name") ?: "?",
      // Остальные поля вида переизлучаются вместе с календарём.
      refField(e, "latin_name"),
      refField(e, "kind")?.let { runCatching { PlantKind.valueOf(it.uppercase()) }.getOrNull() },
      refField(e, "group")?.let { runCatching { PlantGroup.valueOf(it.uppercase()) }.getOrNull() },
      items,
    ),
    gardenId,
    null,
  )
}

/** Пакет задач на сегодня по подсказке и по задаче на каждое растение вида. */
private fun planSuggestion(
  repo: Repo,
  s: CareSuggestion,
) {
  // Without a garden to write to, nothing is emitted.
  val gardenId = repo.writeGarden() ?: return
  // `LocalDate.toString` gives the ISO form, which the year-prefix check in `careSuggestions`
  // relies on.
  val today = LocalDate.now().toString()
  val batchId = UuidGen.v7(System.currentTimeMillis())
  // The batch is emitted first, then each task references it through `batchId`.
  repo.emit(
    TaskBatchCreated(batchId, "${s.item.title} — ${s.speciesName}", s.item.kind, today),
    gardenId,
    null,
  )
  // Each plant gets its own `TaskPlanned` with a fresh id, and the plant id is passed as the third
  // argument of `emit`.
  for (plantId in s.plantIds) {
    repo.emit(
      TaskPlanned(
        UuidGen.v7(System.currentTimeMillis()),
        s.item.kind,
        s.item.title,
        scheduledOn = today,
        batchId = batchId,
        note = s.item.note,
      ),
      gardenId,
      plantId,
    )
  }
}

/**
 * The label reads month range, title, then climate. For example, monthFrom 11, monthTo 2, title X
 * and climate "north" give "ноябрь–февраль: X [Север]". An unknown climate code is shown raw.
 */
private fun careItemLabel(item: CareItem): String {
  val climate = item.climate?.let { c -> climateOptions.find { it.first == c }?.second ?: c } ?: ""
  return "${monthNames[item.monthFrom - 1]}–${monthNames[item.monthTo - 1]}: ${item.title}" +
    (if (item.climate != null) " [$climate]" else "")
}

/** `care_calendar` из `baseFields` — для списка удалённых работ. */
internal fun baseCareItemsOf(e: RefEntry?): List<CareItem> {
  // This decodes the same way as `careItemsOf`, but reads `baseFields`, and it too returns an
  // empty list on a missing field or a decoding error.
  val cell = e?.baseFields?.get("care_calendar") ?: return emptyList()
  val list = cell.value ?: return emptyList()
  return runCatching {
    wireJson.decodeFromJsonElement(ListSerializer(CareItem.serializer()), list)
  }.getOrDefault(emptyList())
}
