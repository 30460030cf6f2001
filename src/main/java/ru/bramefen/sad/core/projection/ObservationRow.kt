package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.Visibility

/**
 * Строка проекции наблюдения. [diseaseId]/[treatmentIds] — идентификаторы
 * записей каталогов.
 */
data class ObservationRow(
    val id: String,
    val plantId: String,
    val gardenId: String?,
    val category: String,
    val title: String,
    val diseaseId: String?,
    val treatmentIds: List<String>?,
    val description: String?,
    val severity: String?,
    val observedOn: String,
    val photoIds: List<String>?,
    val batchId: String?,
    val visibility: Visibility,
)
