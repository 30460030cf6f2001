/*
 * Shows the plant passport as one lazy list with dialogs over it. PassportScreen observes
 * repo.revision and passes it down as changes. passportContent reads the projection, builds the
 * plant's event feed (cached per changes and plantId), filters and pages it, and routes top bar
 * actions into dialogs. It keeps the dialog and filter state in a PassportUi remembered per plant.
 * passportLazyContent fills the list with the plant card, planned tasks, observations,
 * measurements grouped by metric, harvest by year and the searchable history. Every change goes
 * through repo.emit. Deleting emits RecordVoided, and each list then drops records that isVoided
 * reports.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import java.time.LocalDate
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.HarvestRecorded
import ru.bramefen.sad.core.event.MeasurementRecorded
import ru.bramefen.sad.core.event.Metric
import ru.bramefen.sad.core.event.ObservationAdded
import ru.bramefen.sad.core.event.ObservationCategory
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PhotoPurpose
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.PlantStatusChanged
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.Severity
import ru.bramefen.sad.core.event.TaskDone
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.TaskSkipped
import ru.bramefen.sad.core.event.TaskStatus
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ObservationRow
import ru.bramefen.sad.core.projection.PlantState
import ru.bramefen.sad.core.projection.ProjectionState
import ru.bramefen.sad.core.projection.TaskState

/** Сколько событий ленты показано сразу и сколько добавляет «Показать ещё». */
private const val EVENT_PAGE = 20

/**
 * Паспорт растения. Действие шапки App ([topAction]) паспорт забирает сам и сразу сообщает
 * [onTopActionHandled]; EDIT открывает редактор ([onEditPlant]), DELETE спрашивает про архив.
 */
@Composable
fun PassportScreen(
    repo: Repo,
    plantId: String,
    topAction: PassportTopAction?,
    onTopActionHandled: () -> Unit,
    onBack: () -> Unit,
    onEditPlant: () -> Unit,
    onAssignTag: (TagScanRequest) -> Unit,
) {
    // collectAsState recomposes this screen on every new revision, which refreshes the feed keyed
    // on it.
    val changes by repo.revision.collectAsState()
    // The returned composable is invoked at once. Confirmed feed deletions are routed to
    // voidEvent.
    PassportScreenContent(
        repo, changes, plantId, onBack,
        // Лента не открывает других экранов.
        onOpenEvent = {},
        topAction, onEditPlant,
        onConfirmDeleteEvent = { eventId -> voidEvent(repo, eventId) },
        changedFlags = 0,
    )()
    // The effect restarts only when topAction changes. A null value does nothing, and the same
    // action twice with no null between them is reported only once.
    LaunchedEffect(topAction) { if (topAction != null) onTopActionHandled() }
}

/** Что открыто на паспорте: поиск и фильтр ленты, диалоги и выбранные строки. */
class PassportUi {
    /**
     * passportContent keeps one PassportUi per plantId. Opening another plant therefore starts
     * with an empty query, every category shown and the first page.
     */
    val query = mutableStateOf("")
    /** Выбранные категории ленты ([eventCategory]); пусто — все. */
    val categories = mutableStateOf(emptyList<String>())
    /**
     * Search edits and chip toggles put this back to EVENT_PAGE; «Показать ещё» adds EVENT_PAGE to
     * it.
     */
    val visibleCount = mutableIntStateOf(EVENT_PAGE)
    /**
     * Together with editTask, this opens PassportTaskDialog: newTask opens it for a new task, and
     * a non-null editTask opens it for editing that task.
     */
    val newTask = mutableStateOf(false)
    val editTask = mutableStateOf<TaskState?>(null)
    /**
     * Opens PassportMeasurementDialog while true.
     */
    val measurement = mutableStateOf(false)
    /**
     * Opens PassportObservationDialog while true.
     */
    val observation = mutableStateOf(false)
    /**
     * A non-null row opens the observation details dialog.
     */
    val selectedObservation = mutableStateOf<ObservationRow?>(null)
    /**
     * The row waits here for delete confirmation; it is set from the details dialog or from a list
     * item.
     */
    val pendingObservationDelete = mutableStateOf<ObservationRow?>(null)
    /**
     * Null keeps the photo dialog closed. A list holds the ids to show, and voided ids are
     * filtered out again at each composition.
     */
    val viewPhotos = mutableStateOf<List<String>?>(null)
    /**
     * The photo id waiting for confirmation inside the photo dialog.
     */
    val pendingPhotoDelete = mutableStateOf<String?>(null)
}

/** Запись, которую аннулирует удаление события ленты; у прочих событий удаления нет. */
internal fun voidTarget(p: EventPayload): Pair<VoidTargetType, String>? = when (p) {
    is TaskPlanned -> VoidTargetType.TASK to p.taskId
    is ObservationAdded -> VoidTargetType.OBSERVATION to p.observationId
    is MeasurementRecorded -> VoidTargetType.MEASUREMENT to p.measurementId
    is HarvestRecorded -> VoidTargetType.HARVEST to p.harvestId
    is PhotoAdded -> VoidTargetType.PHOTO to p.photoId
    else -> null
}

/** Удаляет событие ленты: аннулирует его запись. */
private fun voidEvent(repo: Repo, eventId: String) {
    // Scans the whole log for the id; an id that is not found is ignored.
    val event = repo.log.all().firstOrNull { it.id == eventId } ?: return
    // Events without a record of their own, such as TaskDone, return here and emit nothing.
    val (type, id) = voidTarget(event.payload) ?: return
    // Uses the original event's garden and passes null where plant events pass plant.id.
    repo.emit(RecordVoided(type, id, "deleted"), event.gardenId, null)
}

/** Категория события для фильтра ленты. */
internal fun eventCategory(p: EventPayload): String = when (p) {
    is TaskPlanned, is TaskDone, is TaskSkipped -> "tasks"
    is ObservationAdded -> "observations"
    is MeasurementRecorded -> "measurements"
    is PhotoAdded -> "photos"
    is HarvestRecorded -> "harvest"
    else -> "plant"
}

/** Тело паспорта: список [PassportListContent] и диалоги, которые он открывает. */
@Composable
fun passportContent(
    repo: Repo,
    changes: Int,
    plantId: String,
    onBack: () -> Unit,
    onOpenEvent: (String) -> Unit,
    topAction: PassportTopAction?,
    onEditPlant: () -> Unit,
    onConfirmDeleteEvent: (String) -> Unit,
) {
    // Read on every composition, so the sections below use the projection as it is when
    // recomposed.
    val p = repo.projector.state
    // Null for an unknown plant id; the lazy content and the dialogs below both return early then.
    val visible = p.plants[plantId]
    // Keyed on plantId, so the filter and dialog state reset when the plant changes.
    val ui = remember(plantId) { mutableStateOf(PassportUi()) }
    val u = ui.value
    // Set by the DELETE top action or by the button on a dead plant; a non-null value shows the
    // archive confirmation.
    val pendingArchivePlant = remember { mutableStateOf<PlantState?>(null) }
    // Holds the id of the feed event waiting for delete confirmation.
    val pendingDelete = remember { mutableStateOf<String?>(null) }
    // Погоду сюда никто не загружает: список показывает то, что в этих состояниях есть.
    val weather = remember { mutableStateOf("") }
    // While both keep their initial values, the weather item is left out of the list.
    val weatherLoading = remember { mutableStateOf(false) }
    // Лента: события растения, новые сверху; события удалённых записей не показываются.
    val events = remember(changes, plantId) {
        repo.log.all()
            .filter { e -> e.plantId == plantId && voidTarget(e.payload)?.let { p.isVoided(it.first, it.second) } != true }
            .sortedByDescending { it.key }
    }
    // Filtering is redone on every composition without caching; an empty category list means every
    // category.
    val query = u.query.value
    val categories = u.categories.value
    // The trimmed query is matched case-insensitively against the label shown in the feed, not the
    // raw payload. So part of a date in dd.MM.yyyy form matches, but a yyyy-MM-dd fragment does
    // not. A whitespace-only query shows everything.
    val filteredEvents = events.filter { e ->
        (categories.isEmpty() || eventCategory(e.payload) in categories) &&
            (query.isBlank() || eventLabel(e.payload).contains(query.trim(), ignoreCase = true))
    }
    val visibleCount = u.visibleCount.intValue
    // Keeps the newest visibleCount events of the filtered feed.
    val visibleEvents = filteredEvents.take(visibleCount)
    // Runs once per new topAction. DELETE copies the current plant into pendingArchivePlant; if
    // the plant is unknown that value is null and no dialog appears.
    LaunchedEffect(topAction) {
        when (topAction) {
            PassportTopAction.EDIT -> onEditPlant()
            PassportTopAction.DELETE -> pendingArchivePlant.value = visible
            null -> Unit
        }
    }
    // The list gets every value and state it reads or writes; its rows change the dialogs by
    // setting fields of ui and the pending states.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = PassportListContent(
            p, query, categories, visible, repo, visibleCount, ui, filteredEvents, visibleEvents,
            pendingArchivePlant, plantId, pendingDelete, weather, weatherLoading,
        ),
    )
    // Each dialog needs a plant, so an unknown plant stops here after the empty list.
    if (visible == null) return
    val editTask = u.editTask.value
    if (u.newTask.value || editTask != null) {
        // onDone clears both triggers, so the dialog closes whether it was opened for a new task
        // or for an edit.
        PassportTaskDialog(repo, p, visible, editTask) { u.newTask.value = false; u.editTask.value = null }
    }
    // Clears its own flag after saving or cancelling.
    if (u.measurement.value) PassportMeasurementDialog(repo, visible) { u.measurement.value = false }
    // Clears its own flag after saving or cancelling.
    if (u.observation.value) PassportObservationDialog(repo, p, visible) { u.observation.value = false }
    // The details dialog closes itself by clearing selectedObservation.
    u.selectedObservation.value?.let { PassportObservationDetailsDialog(repo, p, it, u) }
    // Voided ids are removed on each composition, so a deleted photo leaves the dialog once the
    // projection marks it voided.
    u.viewPhotos.value?.let { ids -> PassportPhotosDialog(repo, visible, ids.filterNot { p.isVoided(VoidTargetType.PHOTO, it) }, u) }
    // The pending row is cleared before the void is emitted, so the confirmation closes even while
    // the projection updates.
    u.pendingObservationDelete.value?.let { row ->
        AlertDialog(
            onDismissRequest = { u.pendingObservationDelete.value = null },
            icon = PassportSlots.observationDeleteIcon, // иконка Delete
            title = PassportSlots.observationDeleteTitle, // «Удалить наблюдение?»
            text = PassportSlots.observationDeleteText, // «Наблюдение и его фото пропадут из паспорта.»
            confirmButton = {
                TextButton(
                    onClick = {
                        u.pendingObservationDelete.value = null
                        repo.emit(RecordVoided(VoidTargetType.OBSERVATION, row.id, "deleted"), row.gardenId, null)
                    },
                    content = PassportSlots.observationDeleteConfirmLabel, // «Удалить»
                )
            },
            dismissButton = {
                TextButton(onClick = { u.pendingObservationDelete.value = null }, content = PassportSlots.observationDeleteDismissLabel) // «Отмена»
            },
        )
    }
    // Confirming calls onConfirmDeleteEvent, which PassportScreen binds to voidEvent.
    pendingDelete.value?.let { eventId ->
        AlertDialog(
            onDismissRequest = { pendingDelete.value = null },
            icon = PassportSlots.eventDeleteIcon, // иконка Delete
            title = PassportSlots.eventDeleteTitle, // «Удалить событие?»
            text = PassportSlots.eventDeleteText, // «Запись события будет аннулирована и пропадёт из ленты.»
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingDelete.value = null
                        onConfirmDeleteEvent(eventId)
                    },
                    content = PassportSlots.eventDeleteConfirmLabel, // «Удалить»
                )
            },
            dismissButton = { TextButton(onClick = { pendingDelete.value = null }, content = PassportSlots.eventDeleteDismissLabel) }, // «Отмена»
        )
    }
    // Uses the plant captured when the dialog opened. It emits ARCHIVED with today's ISO date,
    // then leaves the passport through onBack.
    pendingArchivePlant.value?.let { plant ->
        AlertDialog(
            onDismissRequest = { pendingArchivePlant.value = null },
            icon = PassportSlots.archiveIcon, // иконка Archive
            title = PassportSlots.archiveTitle, // «Убрать растение в архив?»
            text = PassportSlots.archiveText, // «Растение пропадёт из списков. История сохраняется.»
            confirmButton = {
                TextButton(
                    onClick = {
                        pendingArchivePlant.value = null
                        repo.emit(PlantStatusChanged(PlantStatus.ARCHIVED, at = LocalDate.now().toString()), plant.gardenId, plant.id)
                        onBack()
                    },
                    content = PassportSlots.archiveConfirmLabel, // «В архив»
                )
            },
            dismissButton = { TextButton(onClick = { pendingArchivePlant.value = null }, content = PassportSlots.archiveDismissLabel) }, // «Отмена»
        )
    }
}

/** Строит список паспорта; вызывается из [PassportListContent]. */
fun passportLazyContent(
    p: ProjectionState,
    query: String,
    categories: List<String>,
    visible: PlantState?,
    repo: Repo,
    visibleCount: Int,
    ui: MutableState<PassportUi>,
    filteredEvents: List<Event>,
    visibleEvents: List<Event>,
    pendingArchivePlant: MutableState<PlantState?>,
    plantId: String,
    pendingDelete: MutableState<String?>,
    weather: MutableState<String>,
    weatherLoading: MutableState<Boolean>,
    scope: LazyListScope,
): Unit = with(scope) {
    // with(scope) sends item and items to the list; an unknown plant adds no items.
    val plant = visible ?: return
    val u = ui.value
    // Only plant-purpose photos that are not voided, newest takenAtMs first. These ids are what
    // PhotoListOpener puts into viewPhotos.
    val photos = p.photos.values
        .filter { it.plantId == plantId && it.purpose == "plant" && !p.isVoided(VoidTargetType.PHOTO, it.id) }
        .sortedByDescending { it.takenAtMs }
        .map { it.id }
    // The plant card: title, status, planting date, note, current photo and photo actions.
    item {
        Card(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(plantTitle(p, plant), style = MaterialTheme.typography.titleLarge)
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    content = when (plant.status.value) {
                        // There is no else branch, so each PlantStatus needs a slot here.
                        PlantStatus.GROWING -> PassportSlots.growingStatus // «Растёт»
                        PlantStatus.DEAD -> PassportSlots.deadStatus // «Погибло»
                        PlantStatus.ARCHIVED -> PassportSlots.archivedStatus // «В архиве»
                    },
                )
                // Shown only when a planting date is set.
                plant.plantedOn.value?.let { Text("Посажено: ${gardenDate(it)}") }
                // A blank note is hidden.
                plant.note.value?.takeIf { it.isNotBlank() }?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
                // Tapping the header photo opens the same list as «Все фото».
                p.currentPhotoId(plantId)?.let {
                    AttachmentPhoto(
                        repo,
                        it,
                        modifier = Modifier.fillMaxWidth().height(220.dp),
                        contentScale = ContentScale.Crop,
                        onClick = PhotoListOpener(photos, u.viewPhotos),
                    )
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // Stores the capture without a purpose argument, unlike observation
                    // attachments, which pass PhotoPurpose.ATTACHMENT.
                    CaptureButton("Фото") { bytes, w, h -> repo.addPhoto(plant.gardenId, plantId, bytes, w, h) }
                    // The «Все фото» button appears only when at least one plant photo is visible.
                    if (photos.isNotEmpty()) {
                        OutlinedButton(onClick = PhotoListOpener(photos, u.viewPhotos), content = PassportSlots.allPhotosButtonLabel) // «Все фото»
                    }
                }
                // Погибшее растение можно сразу убрать в архив.
                if (plant.status.value == PlantStatus.DEAD) {
                    // Goes through the same archive confirmation as the DELETE top action.
                    TextButton(onClick = { pendingArchivePlant.value = plant }, content = PassportSlots.archiveDeadPlantButtonLabel) // «В архив»
                }
            }
        }
    }
    // Shown while loading or once weather text is present.
    if (weatherLoading.value || weather.value.isNotBlank()) {
        item {
            ListItem(
                headlineContent = PassportSlots.weatherHeadline, // «Погода»
                leadingContent = PassportSlots.weatherIcon, // иконка WbSunny
                supportingContent = {
                    if (weatherLoading.value) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            content = PassportSlots.weatherLoadingRow, // «Загружаю…»
                        )
                    } else {
                        Text(weather.value)
                    }
                },
            )
        }
    }

    // Only PLANNED tasks that are not voided; done or skipped tasks stay visible only in the
    // history.
    val tasks = p.tasks.values
        .filter { it.plantId == plantId && it.status.value.status == TaskStatus.PLANNED && !p.isVoided(VoidTargetType.TASK, it.id) }
        .sortedWith(PassportTaskStateComparator())
    item {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Row(
                Modifier.weight(1f),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = PassportSlots.tasksHeader, // «Задачи»
            )
            TextButton(onClick = { u.newTask.value = true }, content = PassportSlots.planTaskButtonLabel) // «Запланировать»
        }
    }
    // The item receives u.editTask; setting it opens PassportTaskDialog in edit mode.
    val taskItem = PassportTaskItem(tasks, repo, plantId, u.editTask)
    // Keying rows by task id keeps each row's state when the order changes.
    items(
        tasks.size,
        key = PassportItemKey({ it.id }, tasks),
        contentType = PassportItemContentType(PassportItemNullContentType, tasks),
    ) { taskItem(this, it) }
    // Shown only when no planned task is left.
    if (tasks.isEmpty()) item(content = PassportSlots.tasksEmptyNote) // «Задач нет»

    // Typed as List<Any?>, so the key lambda casts each element back to ObservationRow.
    val observations: List<Any?> = p.observations.values
        .filter { it.plantId == plantId && !p.isVoided(VoidTargetType.OBSERVATION, it.id) }
        .sortedWith(PassportObservationDescendingComparator())
    item {
        Column {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = PassportSlots.observationsHeader, // «Наблюдения»
                )
                TextButton(onClick = { u.observation.value = true }, content = PassportSlots.addObservationButtonLabel) // «Записать»
            }
            // The empty note sits inside the header item, so no separate item is added.
            if (observations.isEmpty()) Row(content = PassportSlots.observationsEmptyNote) // «Наблюдений нет»
        }
    }
    val observationItem = PassportObservationItem(observations, u.selectedObservation, u.pendingObservationDelete)
    items(
        observations.size,
        key = PassportObservationKey({ (it as ObservationRow).id }, observations),
        contentType = PassportObservationContentType(PassportObservationNullContentType, observations),
    ) { observationItem(this, it) }

    // One list item per metric. Each group's key doubles as the item key, and each group holds all
    // visible measurements of that metric.
    val measurements: List<Any?> = p.measurements.values
        .filter { it.plantId == plantId && !p.isVoided(VoidTargetType.MEASUREMENT, it.id) }
        .groupBy { it.metric }
        .entries
        .sortedWith(PassportEntryKeyComparator())
    item {
        Column {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Row(
                    Modifier.weight(1f),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    content = PassportSlots.measurementsHeader, // «Замеры»
                )
                TextButton(onClick = { u.measurement.value = true }, content = PassportSlots.addMeasurementButtonLabel) // «Замерить»
            }
            if (measurements.isEmpty()) Row(content = PassportSlots.measurementsEmptyNote) // «Замеров нет»
        }
    }
    val measurementItem = PassportMeasurementItem(measurements)
    items(
        measurements.size,
        key = PassportMeasurementKey({ (it as Map.Entry<*, *>).key!! }, measurements),
        contentType = PassportMeasurementContentType(PassportMeasurementNullContentType, measurements),
    ) { measurementItem(this, it) }

    // The harvest section, header included, is left out when there is no harvest. Its items have
    // no key and are tracked by position.
    val harvest = p.harvestByYear(plantId).entries.sortedWith(PassportEntryKeyDescendingComparator())
    if (harvest.isNotEmpty()) {
        item(content = PassportSlots.harvestHeader) // «Урожай по годам»
        val harvestItem = PassportHarvestItem(harvest)
        items(harvest.size, contentType = PassportItemContentType(PassportItemNullContentType, harvest)) { harvestItem(this, it) }
    }

    // Категории фильтра ленты (ключи [eventCategory]) и их подписи.
    val eventCategories = listOf(
        "tasks" to PassportSlots.tasksFilterLabel, // «Задачи»
        "observations" to PassportSlots.observationsFilterLabel, // «Наблюдения»
        "measurements" to PassportSlots.measurementsFilterLabel, // «Замеры»
        "photos" to PassportSlots.photosFilterLabel, // «Фото»
        "harvest" to PassportSlots.harvestFilterLabel, // «Урожай»
        "plant" to PassportSlots.plantFilterLabel, // «Растение»
    )
    // The history header with a search field and category chips that narrow the feed below.
    item {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                content = PassportSlots.historyHeader, // «История»
            )
            // Each keystroke also resets paging, so a new search starts again from the first
            // EVENT_PAGE events.
            OutlinedTextField(
                value = query,
                onValueChange = {
                    u.query.value = it
                    u.visibleCount.intValue = EVENT_PAGE
                },
                modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
                label = PassportSlots.searchLabel, // «Поиск»
                placeholder = PassportSlots.searchPlaceholder, // «Название, препарат, дата»
                leadingIcon = PassportSlots.searchIcon, // иконка Search
                trailingIcon = if (query.isNotEmpty()) {
                    { IconButton(onClick = { u.query.value = "" }, content = PassportSlots.clearSearchIcon) } // иконка Close
                } else {
                    // No trailing icon while the field is empty.
                    null
                },
                singleLine = true,
            )
            // The chips scroll sideways. Tapping "photos" with nothing selected gives ["photos"],
            // and tapping it again gives [], which shows every category.
            Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                eventCategories.forEach { (key, label) ->
                    val selected = key in categories
                    FilterChip(
                        selected = selected,
                        onClick = {
                            u.categories.value = if (selected) categories - key else categories + key
                            u.visibleCount.intValue = EVENT_PAGE
                        },
                        label = label,
                        leadingIcon = if (selected) PassportSlots.selectedFilterIcon else null, // иконка Check
                    )
                }
            }
        }
    }
    // Feed rows are keyed by event id.
    val eventItem = PassportEventItem(visibleEvents)
    items(
        visibleEvents.size,
        key = PassportItemKey({ it.id }, visibleEvents),
        contentType = PassportEventContentType(PassportEventNullContentType, visibleEvents),
    ) { index ->
        val itemScope = this
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the label the width left beside the delete button.
            Box(Modifier.weight(1f)) { eventItem(itemScope, index) }
            // Удалить можно только событие, у которого есть своя запись.
            if (voidTarget(visibleEvents[index].payload) != null) {
                // Only marks the event; voiding waits for the confirmation in passportContent.
                IconButton(
                    onClick = { pendingDelete.value = visibleEvents[index].id },
                    content = PassportSlots.eventRowDeleteIcon, // иконка Delete
                )
            }
        }
    }
    // Shown both when the plant has no events and when the filters match none.
    if (visibleEvents.isEmpty()) item(content = PassportSlots.eventsEmptyNote) // «Событий нет»
    // For example, with 45 matching events and a count of 20, only «Показать ещё» shows. At 40
    // both buttons show, and at 60 only «Свернуть».
    if (filteredEvents.size > visibleCount || visibleCount > EVENT_PAGE) {
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                if (filteredEvents.size > visibleCount) {
                    // Adds one page, so 20 becomes 40.
                    TextButton(onClick = { u.visibleCount.intValue = visibleCount + EVENT_PAGE }, content = PassportSlots.showMoreButtonLabel) // «Показать ещё»
                }
                if (visibleCount > EVENT_PAGE) {
                    // Goes back to the first page.
                    TextButton(onClick = { u.visibleCount.intValue = EVENT_PAGE }, content = PassportSlots.collapseButtonLabel) // «Свернуть»
                }
            }
        }
    }
}

/** Новая задача растения или правка [existing]: TaskPlanned с тем же id перезаписывает поля. */
@Composable
private fun PassportTaskDialog(repo: Repo, p: ProjectionState, plant: PlantState, existing: TaskState?, onDone: () -> Unit) {
    // A new task starts as "treatment". These remember calls have no keys, so the form is filled
    // once each time the dialog enters composition.
    val kind = remember { mutableStateOf(existing?.kind?.value ?: "treatment") }
    // The default title is the kind's label, such as «Обработка». It is computed once, so changing
    // the kind later leaves the title as it is.
    val title = remember { mutableStateOf(existing?.title?.value ?: taskKindOptions.first { it.first == kind.value }.second) }
    val date = remember { mutableStateOf(existing?.scheduledOn?.value ?: LocalDate.now().toString()) }
    // A recipe takes precedence over a treatment when the existing task has both.
    val mode = remember {
        mutableStateOf(
            when {
                existing?.recipeId?.value != null -> "recipe"
                existing?.treatmentIds?.value != null -> "treatment"
                else -> "none"
            },
        )
    }
    // Only the first treatment id can be edited, and saving writes back a one-element list.
    val treatmentId = remember { mutableStateOf(existing?.treatmentIds?.value?.firstOrNull()) }
    // Shows a stored 0.5 as "0.5", and an integer amount without ".0".
    val amount = remember { mutableStateOf(existing?.treatmentAmount?.value?.let { gardenDecimal(it) } ?: "") }
    val recipeId = remember { mutableStateOf(existing?.recipeId?.value) }
    val waterL = remember { mutableStateOf(existing?.waterL?.value) }
    // Препарат и рецепт бывают только у обработки и подкормки.
    val chemKind = kind.value == "treatment" || kind.value == "feeding"
    // For other kinds the mode is ignored but kept, so switching to watering saves no treatment or
    // recipe, and switching back restores the choice.
    val chem = if (chemKind) mode.value else "none"
    // Accepts a comma, so "2,5" gives 2.5.
    val amountValue = amount.value.replace(',', '.').toDoubleOrNull()
    // The amount must be present and positive only in treatment mode; the recipe and none modes
    // ignore it.
    val amountInvalid = chem == "treatment" && (amountValue == null || amountValue <= 0.0)
    // Saving emits TaskPlanned with the existing id when editing or a new time-based id otherwise.
    // The kind is uppercased back to the enum. Recurrence, series, assignee, batch and note are
    // copied from the existing task so an edit keeps them. waterL is sent only with a recipe. Save
    // is enabled while the title and date are non-blank and the amount is valid.
    AlertDialog(
        onDismissRequest = onDone,
        icon = PassportSlots.taskDialogIcon, // иконка Event
        title = if (existing == null) PassportSlots.newTaskTitle else PassportSlots.editTaskTitle, // «Новая задача», «Изменить задачу»
        text = {
            DialogFormColumn {
                // Receives the form states, which it reads and updates.
                PassportTaskDialogContent(
                    existing, chemKind, p, amountInvalid, kind, title, date, mode, treatmentId, amount, repo, recipeId, waterL,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    repo.emit(
                        TaskPlanned(
                            taskId = existing?.id ?: UuidGen.v7(System.currentTimeMillis()),
                            kind = TaskKind.valueOf(kind.value.uppercase()),
                            title = title.value.trim(),
                            treatmentIds = if (chem == "treatment") treatmentId.value?.let { listOf(it) } else null,
                            recipeId = if (chem == "recipe") recipeId.value else null,
                            waterL = if (chem == "recipe") waterL.value else null,
                            treatmentAmount = if (chem == "treatment") amountValue else null,
                            scheduledOn = date.value,
                            recurrence = existing?.recurrence?.value,
                            seriesId = existing?.seriesId?.value,
                            assigneeUserId = existing?.assigneeUserId?.value,
                            batchId = existing?.batchId?.value,
                            note = existing?.note?.value,
                        ),
                        plant.gardenId,
                        plant.id,
                    )
                    onDone()
                },
                enabled = title.value.isNotBlank() && date.value.isNotBlank() && !amountInvalid,
                content = if (existing == null) PassportSlots.taskDialogPlanLabel else PassportSlots.taskDialogSaveLabel, // «Запланировать», «Сохранить»
            )
        },
        dismissButton = { TextButton(onClick = onDone, content = PassportSlots.taskDialogDismissLabel) }, // «Отмена»
    )
}

/** Новый замер растения. */
@Composable
private fun PassportMeasurementDialog(repo: Repo, plant: PlantState, onDone: () -> Unit) {
    // The first metric option, trunk girth, is the default.
    val metric = remember { mutableStateOf(metricOptions.first().first) }
    val value = remember { mutableStateOf("") }
    // Defaults to today's ISO date.
    val date = remember { mutableStateOf(LocalDate.now().toString()) }
    // The reference height in whole centimetres; it is required only for trunk girth.
    val refHeight = remember { mutableStateOf("") }
    // Ошибки показываются после первой попытки сохранить.
    val saveAttempted = remember { mutableStateOf(false) }
    // Null unless the value parses and is positive, so "0" and "-1" fail and "3,5" gives 3.5.
    val number = value.value.replace(',', '.').toDoubleOrNull()?.takeIf { it > 0.0 }
    val girth = metric.value == "trunk_girth_cm"
    // Must be a positive whole number; "120.5" fails toIntOrNull.
    val height = refHeight.value.toIntOrNull()?.takeIf { it > 0 }
    // Both error flags stay false until the first save attempt, so an untouched form shows no
    // error.
    val form = MeasurementDialogFormContent(
        saveAttempted.value && number == null,
        saveAttempted.value && girth && height == null,
        metric, value, date, refHeight,
    )
    // Save marks an attempt, then emits only when the number is valid and, for girth, the height
    // is valid.
    AlertDialog(
        onDismissRequest = onDone,
        icon = PassportSlots.measurementDialogIcon, // иконка Straighten
        title = PassportSlots.measurementDialogTitle, // «Замер»
        text = { DialogFormColumn { form(this) } },
        confirmButton = {
            TextButton(
                onClick = {
                    saveAttempted.value = true
                    if (number != null && (!girth || height != null)) {
                        // refHeightCm is sent only for girth.
                        repo.emit(
                            MeasurementRecorded(
                                measurementId = UuidGen.v7(System.currentTimeMillis()),
                                metric = Metric.valueOf(metric.value.uppercase()),
                                value = number,
                                measuredOn = date.value,
                                refHeightCm = if (girth) height else null,
                            ),
                            plant.gardenId,
                            plant.id,
                        )
                        // Closes only after a successful emit; an invalid form stays open with its
                        // errors.
                        onDone()
                    }
                },
                content = PassportSlots.measurementDialogSaveLabel, // «Сохранить»
            )
        },
        dismissButton = { TextButton(onClick = onDone, content = PassportSlots.measurementDialogDismissLabel) }, // «Отмена»
    )
}

/**
 * Новое наблюдение с фото. Гибель (жизненный цикл «Смерть растения») ставит растению статус
 * DEAD.
 */
@Composable
private fun PassportObservationDialog(repo: Repo, p: ProjectionState, plant: PlantState, onDone: () -> Unit) {
    // New observations start as a note with "info" severity and no disease.
    val category = remember { mutableStateOf("note") }
    val diseaseId = remember { mutableStateOf<String?>(null) }
    val title = remember { mutableStateOf("") }
    val lifecycleKind = remember { mutableStateOf("") }
    val severity = remember { mutableStateOf("info") }
    // A plain list, so adding to it does not recompose anything; attachmentCount is the observable
    // counterpart passed along with it.
    val attachments = remember { mutableListOf<Triple<ByteArray, Int, Int>>() }
    val attachmentCount = remember { mutableStateOf(0) }
    // Voided diseases cannot be chosen.
    val diseases = p.diseases.values.filterNot { p.isVoided(VoidTargetType.DISEASE, it.id) }
    // Saving first stores each attachment as an ATTACHMENT photo so its id can go into the
    // observation; no attachments are sent as null. A disease id is kept only for disease and
    // pest, lifecycle observations carry no severity, and the date is today.
    AlertDialog(
        onDismissRequest = onDone,
        icon = PassportSlots.observationDialogIcon, // иконка Visibility
        title = PassportSlots.observationDialogTitle, // «Наблюдение»
        text = {
            DialogFormColumn {
                ObservationDialogColumnContent(p, diseases, category, diseaseId, title, lifecycleKind, severity, attachments, attachmentCount)
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    val today = LocalDate.now().toString()
                    val photoIds = attachments.map { (bytes, w, h) ->
                        repo.addPhoto(plant.gardenId, plant.id, bytes, w, h, purpose = PhotoPurpose.ATTACHMENT)
                    }
                    val lifecycle = category.value == "lifecycle"
                    repo.emit(
                        ObservationAdded(
                            observationId = UuidGen.v7(System.currentTimeMillis()),
                            category = ObservationCategory.valueOf(category.value.uppercase()),
                            title = title.value.trim(),
                            diseaseId = diseaseId.value.takeIf { category.value == "disease" || category.value == "pest" },
                            severity = if (lifecycle) null else Severity.valueOf(severity.value.uppercase()),
                            observedOn = today,
                            photoIds = photoIds.ifEmpty { null },
                        ),
                        plant.gardenId,
                        plant.id,
                    )
                    if (lifecycle && lifecycleKind.value == "death") {
                        // Emitted after the observation with the same date, using the title as the
                        // reason.
                        repo.emit(PlantStatusChanged(PlantStatus.DEAD, reason = title.value.trim(), at = today), plant.gardenId, plant.id)
                    }
                    onDone()
                },
                enabled = title.value.isNotBlank(),
                content = PassportSlots.observationDialogSaveLabel, // «Сохранить»
            )
        },
        dismissButton = { TextButton(onClick = onDone, content = PassportSlots.observationDialogDismissLabel) }, // «Отмена»
    )
}

/** Наблюдение целиком: фото листаются, по нажатию открываются на весь экран. */
@Composable
private fun PassportObservationDetailsDialog(repo: Repo, p: ProjectionState, row: ObservationRow, u: PassportUi) {
    // Clearing the selection removes this dialog.
    val close = { u.selectedObservation.value = null }
    // Keeps only ids that still exist in the projection and are not voided.
    val visiblePhotoIds = row.photoIds.orEmpty().filter { it in p.photos && !p.isVoided(VoidTargetType.PHOTO, it) }
    val attachmentShas = visiblePhotoIds.mapNotNull { p.photos[it]?.sha256 }
    // The page count follows the visible photos.
    val pagerState = rememberPagerState { visiblePhotoIds.size }
    // Null means no full-screen viewer; a number is the page it starts from.
    val fullScreenStartPage = remember { mutableStateOf<Int?>(null) }
    // Прежние наблюдения той же категории у этого растения.
    val history = p.observations.values
        .filter { it.plantId == row.plantId && it.category == row.category && it.id != row.id && !p.isVoided(VoidTargetType.OBSERVATION, it.id) }
        .sortedWith(PassportObservationDescendingComparator())
        .map { "${gardenDate(it.observedOn)} · ${it.title}" }
    // «Удалить» closes this dialog and hands the row to the confirmation in passportContent.
    AlertDialog(
        onDismissRequest = close,
        icon = PassportSlots.observationDetailsIcon, // иконка Visibility
        title = { Text(row.title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The disease name is null when there is none. Treatment ids without a name are
                // shown as the id itself.
                ObservationDetailsContent(
                    row,
                    refName(p.diseases[row.diseaseId]),
                    row.treatmentIds.orEmpty().map { refName(p.treatments[it]) ?: it },
                    visiblePhotoIds,
                    pagerState,
                    p,
                    repo,
                    fullScreenStartPage,
                    attachmentShas,
                )()
                // Shown only when the plant has other observations of the same category.
                if (history.isNotEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = PassportSlots.categoryHistoryHeader, // «Раньше в этой категории»
                    )
                    val historyItem = CategoryHistoryItemContent(history)
                    // Capped at 160 dp so a long history scrolls inside the dialog.
                    LazyColumn(Modifier.heightIn(max = 160.dp)) {
                        items(
                            history.size,
                            contentType = CategoryHistoryContentTypeFunction(CategoryHistoryNoKey, history),
                        ) { historyItem(this, it) }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = close, content = PassportSlots.observationDetailsCloseLabel) }, // «Закрыть»
        dismissButton = {
            TextButton(
                onClick = {
                    close()
                    u.pendingObservationDelete.value = row
                },
                content = PassportSlots.observationDetailsDeleteLabel, // «Удалить»
            )
        },
    )
    // Просмотр начинается с нажатого фото, остальные идут по кругу.
    fullScreenStartPage.value?.let { start ->
        AttachmentViewer(repo, visiblePhotoIds.drop(start) + visiblePhotoIds.take(start)) { fullScreenStartPage.value = null }
    }
}

/** Фото растения на весь экран; каждое можно удалить после подтверждения. */
@Composable
private fun PassportPhotosDialog(repo: Repo, plant: PlantState, photos: List<String>, u: PassportUi) {
    // Clearing viewPhotos removes this dialog.
    val close = { u.viewPhotos.value = null }
    // The caller filters voided ids on each composition, so a deleted photo drops out of this
    // list.
    val onDelete: (String) -> Unit = { repo.emit(RecordVoided(VoidTargetType.PHOTO, it, "deleted"), plant.gardenId, null) }
    // The platform default width is turned off so the surface can fill the screen.
    Dialog(onDismissRequest = close, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Surface(Modifier.fillMaxSize()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Row(
                        Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                        content = PassportSlots.photosDialogHeader, // «Фото растения»
                    )
                    IconButton(onClick = close, content = PassportSlots.photosDialogCloseIcon) // иконка Close
                }
                // Each item can ask for deletion through pendingPhotoDelete.
                val photoItem = AttachmentItemContent(photos, repo, onDelete, u.pendingPhotoDelete)
                LazyColumn(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Rows are keyed by the photo id itself.
                    items(
                        photos.size,
                        key = AttachmentKeyFunction({ it }, photos),
                        contentType = AttachmentContentTypeFunction(AttachmentNoKey, photos),
                    ) { photoItem(this, it) }
                }
            }
        }
        // Declared inside the Dialog content so the confirmation opens over the full-screen list.
        u.pendingPhotoDelete.value?.let { photoId ->
            AlertDialog(
                onDismissRequest = { u.pendingPhotoDelete.value = null },
                icon = PassportSlots.photoDeleteIcon, // иконка Delete
                title = PassportSlots.photoDeleteTitle, // «Удалить фото?»
                text = PassportSlots.photoDeleteText, // «Фото пропадёт из паспорта.»
                confirmButton = { AttachmentDeleteButton(onDelete, photoId, u.pendingPhotoDelete)() },
                dismissButton = { TextButton(onClick = { u.pendingPhotoDelete.value = null }, content = PassportSlots.photoDeleteDismissLabel) }, // «Отмена»
            )
        }
    }
}
