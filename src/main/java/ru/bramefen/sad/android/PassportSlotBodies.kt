/*
 * Holds the fixed pieces of the plant passport screen, each as a stateless composable with no
 * inputs that change its output: button captions, dialog titles and warning texts, decorative
 * outlined Material icons, section headers made of an icon and a heading, and status badges. None
 * of them read state or take callbacks, so identical output comes from every call. The scope
 * parameters are never read in the bodies; they only make each signature match the slot it is
 * passed to. Several functions produce identical text, such as "Отмена" or "Удалить", yet stay
 * separate, so editing one caption leaves the others unchanged.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Archive
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Eco
import androidx.compose.material.icons.outlined.Event
import androidx.compose.material.icons.outlined.HeartBroken
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.PhotoLibrary
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.Straighten
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.WbSunny
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Тела общих лямбд паспорта из [PassportSlots]: подписи кнопок и заголовков, иконки.

@Composable
internal fun PassportTasksEmptyNote(scope: LazyItemScope) {
    // Empty-list notes use the muted onSurfaceVariant colour, as the observation, measurement and
    // event notes further down do.
    Text("Задач нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

/**
 * Separate from the other "Отмена" captions for the task, measurement, observation, photo and
 * event dialogs, so renaming this one changes only the archive dialog.
 */
@Composable
internal fun PassportArchiveDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportObservationDeleteText() {
    // The warning says the observation and its photos leave the passport; any wording change here
    // should stay in line with what deletion does.
    Text("Наблюдение и его фото пропадут из паспорта.")
}

@Composable
internal fun PassportEventDeleteIcon() {
    // Decorative icon with a null description; the dialog's title and text carry the meaning for
    // accessibility services.
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportGrowingStatus(scope: RowScope) {
    // The icon is emitted before the label, so in a horizontal layout the glyph sits to the left
    // of "Растёт"; the dead and archived badges below follow the same order.
    Icon(Icons.Outlined.Eco, contentDescription = null)
    Text("Растёт")
}

@Composable
internal fun PassportEventDeleteTitle() {
    Text("Удалить событие?")
}

@Composable
internal fun PassportDeadStatus(scope: RowScope) {
    // The broken-heart glyph marks a dead plant; the archived badge below uses the Archive glyph
    // that PassportArchiveIcon also shows.
    Icon(Icons.Outlined.HeartBroken, contentDescription = null)
    Text("Погибло")
}

@Composable
internal fun PassportArchivedStatus(scope: RowScope) {
    Icon(Icons.Outlined.Archive, contentDescription = null)
    Text("В архиве")
}

@Composable
internal fun PassportEventDeleteText() {
    Text("Запись события будет аннулирована и пропадёт из ленты.")
}

@Composable
internal fun PassportAllPhotosButtonLabel(scope: RowScope) {
    Text("Все фото")
}

@Composable
internal fun PassportArchiveDeadPlantButtonLabel(scope: RowScope) {
    // Same caption as the archive confirm button further down, but defined separately, so the two
    // can diverge.
    Text("В архив")
}

@Composable
internal fun PassportObservationDeleteConfirmLabel(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportArchiveIcon() {
    Icon(Icons.Outlined.Archive, contentDescription = null)
}

@Composable
internal fun PassportWeatherLoadingRow(scope: RowScope) {
    // The spinner is limited to 16 dp with a 2 dp stroke so it fits beside a single line of body
    // text while the weather loads.
    CircularProgressIndicator(Modifier.size(16.dp), strokeWidth = 2.dp)
    Text("Загружаю…")
}

@Composable
internal fun PassportArchiveTitle() {
    Text("Убрать растение в архив?")
}

@Composable
internal fun PassportTasksHeader(scope: RowScope) {
    Icon(Icons.Outlined.Event, contentDescription = null)
    // Section headers pair a decorative icon with a titleMedium heading; the observations,
    // measurements and history headers use the same pattern and style.
    Text("Задачи", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportPlanTaskButtonLabel(scope: RowScope) {
    Text("Запланировать")
}

@Composable
internal fun PassportObservationsHeader(scope: RowScope) {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
    Text("Наблюдения", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportAddObservationButtonLabel(scope: RowScope) {
    Text("Записать")
}

@Composable
internal fun PassportArchiveText() {
    Text("Растение пропадёт из списков. История сохраняется.")
}

@Composable
internal fun PassportWeatherHeadline() {
    Text("Погода")
}

@Composable
internal fun PassportObservationsEmptyNote(scope: RowScope) {
    // Takes a RowScope, while the tasks and events empty notes take a LazyItemScope, so each one
    // matches a different kind of caller.
    Text("Наблюдений нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportObservationDeleteDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportMeasurementsHeader(scope: RowScope) {
    Icon(Icons.Outlined.Straighten, contentDescription = null)
    Text("Замеры", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportAddMeasurementButtonLabel(scope: RowScope) {
    Text("Замерить")
}

@Composable
internal fun PassportMeasurementsEmptyNote(scope: RowScope) {
    Text("Замеров нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportWeatherIcon() {
    Icon(Icons.Outlined.WbSunny, contentDescription = null)
}

@Composable
internal fun PassportHistoryHeader(scope: RowScope) {
    Icon(Icons.Outlined.History, contentDescription = null)
    Text("История", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportTasksFilterLabel() {
    // Filter captions take no scope parameter, unlike the button labels, and are plain text with
    // no styling.
    Text("Задачи")
}

@Composable
internal fun PassportEventsEmptyNote(scope: LazyItemScope) {
    Text("Событий нет", color = MaterialTheme.colorScheme.onSurfaceVariant)
}

@Composable
internal fun PassportPhotoDeleteButtonLabel(scope: RowScope) {
    // The button and the confirm action for photo deletion both read "Удалить" but are separate
    // functions.
    Text("Удалить")
}

@Composable
internal fun PassportPhotoDeleteConfirmLabel(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportShowMoreButtonLabel(scope: RowScope) {
    Text("Показать ещё")
}

@Composable
internal fun PassportEventDeleteConfirmLabel(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportObservationsFilterLabel() {
    Text("Наблюдения")
}

@Composable
internal fun PassportMeasurementsFilterLabel() {
    Text("Замеры")
}

@Composable
internal fun PassportCollapseButtonLabel(scope: RowScope) {
    Text("Свернуть")
}

@Composable
internal fun PassportTaskDialogPlanLabel(scope: RowScope) {
    Text("Запланировать")
}

@Composable
internal fun PassportPhotosFilterLabel() {
    Text("Фото")
}

@Composable
internal fun PassportHarvestFilterLabel() {
    Text("Урожай")
}

@Composable
internal fun PassportTaskDialogSaveLabel(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportPlantFilterLabel() {
    Text("Растение")
}

@Composable
internal fun PassportSearchLabel() {
    Text("Поиск")
}

@Composable
internal fun PassportSearchPlaceholder() {
    // Placeholder shown inside the empty search field, separate from the "Поиск" label above it.
    Text("Название, препарат, дата")
}

@Composable
internal fun PassportObservationDeleteIcon() {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportSearchIcon() {
    Icon(Icons.Outlined.Search, contentDescription = null)
}

@Composable
internal fun PassportClearSearchIcon() {
    // Unlike most icons here, this one has a content description, so accessibility services
    // announce "Очистить" for it.
    Icon(Icons.Outlined.Close, contentDescription = "Очистить")
}

@Composable
internal fun PassportTaskDialogDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportMeasurementDialogSaveLabel(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportSelectedFilterIcon() {
    // A plain check-mark glyph with no description.
    Icon(Icons.Outlined.Check, contentDescription = null)
}

@Composable
internal fun PassportEventRowDeleteIcon() {
    // Has its own description "Удалить событие", which the delete-event dialog icon lacks.
    Icon(Icons.Outlined.Delete, contentDescription = "Удалить событие")
}

@Composable
internal fun PassportTaskDialogIcon() {
    Icon(Icons.Outlined.Event, contentDescription = null)
}

@Composable
internal fun PassportNewTaskTitle() {
    // The task dialog title differs between creating ("Новая задача") and editing ("Изменить
    // задачу"); the caller picks one of the two.
    Text("Новая задача")
}

@Composable
internal fun PassportEditTaskTitle() {
    Text("Изменить задачу")
}

@Composable
internal fun PassportMeasurementDialogIcon() {
    Icon(Icons.Outlined.Straighten, contentDescription = null)
}

@Composable
internal fun PassportObservationDeleteTitle() {
    Text("Удалить наблюдение?")
}

@Composable
internal fun PassportMeasurementDialogTitle() {
    Text("Замер")
}

@Composable
internal fun PassportObservationDialogIcon() {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
}

@Composable
internal fun PassportMeasurementDialogDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportObservationDialogSaveLabel(scope: RowScope) {
    Text("Сохранить")
}

@Composable
internal fun PassportObservationDialogDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportCategoryHistoryHeader(scope: RowScope) {
    Icon(Icons.Outlined.History, contentDescription = null)
    // Uses titleSmall, one step below the section headers, for the history of the same category.
    Text("Раньше в этой категории", style = MaterialTheme.typography.titleSmall)
}

@Composable
internal fun PassportObservationDialogTitle() {
    Text("Наблюдение")
}

@Composable
internal fun PassportObservationDetailsCloseLabel(scope: RowScope) {
    Text("Закрыть")
}

@Composable
internal fun PassportObservationDetailsDeleteLabel(scope: RowScope) {
    Text("Удалить")
}

@Composable
internal fun PassportObservationDetailsIcon() {
    Icon(Icons.Outlined.Visibility, contentDescription = null)
}

@Composable
internal fun PassportHarvestHeader(scope: LazyItemScope) {
    // The only header here without an icon; it takes a LazyItemScope.
    Text("Урожай по годам", style = MaterialTheme.typography.titleMedium)
}

@Composable
internal fun PassportPhotosDialogHeader(scope: RowScope) {
    Icon(Icons.Outlined.PhotoLibrary, contentDescription = null)
    // titleLarge makes this the largest heading in the file, for the photo gallery dialog.
    Text("Фото растения", style = MaterialTheme.typography.titleLarge)
}

@Composable
internal fun PassportPhotoDeleteDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportPhotosDialogCloseIcon() {
    // Has the description "Закрыть", so accessibility services can announce the icon.
    Icon(Icons.Outlined.Close, contentDescription = "Закрыть")
}

@Composable
internal fun PassportPhotoDeleteIcon() {
    Icon(Icons.Outlined.Delete, contentDescription = null)
}

@Composable
internal fun PassportPhotoDeleteTitle() {
    Text("Удалить фото?")
}

@Composable
internal fun PassportPhotoDeleteText() {
    Text("Фото пропадёт из паспорта.")
}

@Composable
internal fun PassportEventDeleteDismissLabel(scope: RowScope) {
    Text("Отмена")
}

@Composable
internal fun PassportArchiveConfirmLabel(scope: RowScope) {
    Text("В архив")
}
