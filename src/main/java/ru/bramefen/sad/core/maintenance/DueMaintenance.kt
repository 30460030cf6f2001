/*
 * Pairs a maintenance rule row with an optional hour threshold and an optional calendar date, both
 * null by default.
 */
package ru.bramefen.sad.core.maintenance

import java.time.LocalDate
import ru.bramefen.sad.core.projection.MaintenanceRuleRow

data class DueMaintenance(
    val rule: MaintenanceRuleRow,
    val hourThreshold: Double? = null,
    val calendarDate: LocalDate? = null,
)
