package ru.bramefen.sad.core.maintenance

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import ru.bramefen.sad.core.event.MaintenanceHourAnchor
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.projection.ProjectionState

/**
 * Правила обслуживания [equipmentId], срок которых наступил к [nowMs] / [today].
 * По часам: следующий порог из initialHourThresholds, после них — hourInterval (от нуля при
 * ABSOLUTE_TOTAL_HOURS или от последнего выполнения при SINCE_LAST_COMPLETION). По календарю:
 * calendarIntervalMonths от последнего выполнения, а до первого — от регистрации техники.
 */
fun dueMaintenance(state: ProjectionState, equipmentId: String, nowMs: Long, today: LocalDate): List<DueMaintenance> {
    val hours = state.equipmentHours(equipmentId, nowMs)
    val registeredOn = state.equipment[equipmentId]?.registeredAtMs?.value
        ?.let { Instant.ofEpochMilli(it).atZone(ZoneId.systemDefault()).toLocalDate() }
    return state.maintenanceRules.values
        .filter { it.equipmentId == equipmentId && !state.isVoided(VoidTargetType.MAINTENANCE_RULE, it.id) }
        .mapNotNull { rule ->
            val records = state.maintenanceRecords.values.filter {
                it.ruleId == rule.id && !state.isVoided(VoidTargetType.MAINTENANCE_RECORD, it.id)
            }
            val lastHours = records.maxOfOrNull { it.hoursAtService }
            val interval = rule.hourInterval
            // Thresholds at or below the last service are skipped; with no records the smallest
            // one is next.
            val nextHours = rule.initialHourThresholds.sorted().firstOrNull { lastHours == null || it > lastHours }
                ?: when {
                    interval == null -> null
                    // Next multiple strictly above the last reading: last 130, interval 50 gives
                    // 150; last 150 gives 200.
                    rule.hourIntervalAnchor == MaintenanceHourAnchor.ABSOLUTE_TOTAL_HOURS ->
                        (Math.floor((lastHours ?: 0.0) / interval) + 1) * interval
                    else -> (lastHours ?: 0.0) + interval
                }
            // performedOn values that fail ISO date parsing are ignored.
            val lastDate = records.mapNotNull { runCatching { LocalDate.parse(it.performedOn) }.getOrNull() }.maxOrNull()
            val nextDate = rule.calendarIntervalMonths?.let { m -> (lastDate ?: registeredOn)?.plusMonths(m.toLong()) }
            val dueHours = nextHours?.takeIf { hours >= it }
            // Due on the date itself, not only after it.
            val dueDate = nextDate?.takeIf { !today.isBefore(it) }
            if (dueHours == null && dueDate == null) null else DueMaintenance(rule, dueHours, dueDate)
        }
}
