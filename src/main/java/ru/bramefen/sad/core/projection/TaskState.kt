/*
 * Holds one task's current view under a fixed id; gardenId and plantId are plain vars overwritten
 * directly, while every other field is its own LwwCell.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.TaskStatus

/**
 * Состояние задачи. Поля, кроме id/gardenId/plantId, — LWW-регистры.
 */
class TaskState(val id: String) {
    var gardenId: String? = null
    var plantId: String? = null
    val kind: LwwCell<String?> = LwwCell(null)
    val title: LwwCell<String?> = LwwCell(null)
    val treatmentIds: LwwCell<List<String>?> = LwwCell(null)
    val recipeId: LwwCell<String?> = LwwCell(null)
    val waterL: LwwCell<Double?> = LwwCell(null)
    /** Доза обработки. */
    val treatmentAmount: LwwCell<Double?> = LwwCell(null)
    val scheduledOn: LwwCell<String?> = LwwCell(null)
    val recurrence: LwwCell<String?> = LwwCell(null)
    val seriesId: LwwCell<String?> = LwwCell(null)
    val assigneeUserId: LwwCell<String?> = LwwCell(null)
    /** Пакет генерации задачи. */
    val batchId: LwwCell<String?> = LwwCell(null)
    val note: LwwCell<String?> = LwwCell(null)
    /**
     * Only status starts non-null: it is PLANNED with no doneOn, doneBy or note, so a task with no
     * status updates still reads as planned.
     */
    val status: LwwCell<TaskStatusValue> = LwwCell(TaskStatusValue(TaskStatus.PLANNED))
}
