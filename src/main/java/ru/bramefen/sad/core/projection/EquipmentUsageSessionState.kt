/*
 * Usage session of one equipment item; start time, stop time and stop reason all start null.
 */
package ru.bramefen.sad.core.projection

class EquipmentUsageSessionState(val id: String, val equipmentId: String) {
    val startedAtMs = LwwCell<Long?>(null)
    val stoppedAtMs = LwwCell<Long?>(null)
    val stopReason = LwwCell<String?>(null)
}
