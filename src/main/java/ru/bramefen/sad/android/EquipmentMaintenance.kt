/*
 * Returns the maintenance due for one piece of equipment by passing the projection state straight
 * to the core dueMaintenance function.
 */
package ru.bramefen.sad.android

import java.time.LocalDate
import ru.bramefen.sad.core.maintenance.DueMaintenance
import ru.bramefen.sad.core.projection.ProjectionState

/**
 * Both clock inputs default to the current moment, so pass nowMs and today explicitly to get a
 * repeatable result.
 */
fun dueMaintenance(
    state: ProjectionState,
    equipmentId: String,
    nowMs: Long = System.currentTimeMillis(),
    today: LocalDate = LocalDate.now(),
): List<DueMaintenance> =
    ru.bramefen.sad.core.maintenance.dueMaintenance(state, equipmentId, nowMs, today)
