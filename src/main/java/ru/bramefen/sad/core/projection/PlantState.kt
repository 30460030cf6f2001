/*
 * Keeps one plant's projected fields, each in a separate LwwCell so a write to one field leaves
 * the others untouched; only gardenId is a plain var outside any cell.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.PlantKind
import ru.bramefen.sad.core.event.PlantLocation
import ru.bramefen.sad.core.event.PlantStatus

/** Состояние растения — набор независимых LWW-ячеек по полям. */
class PlantState(val id: String) {
    var gardenId: String? = null
    val kind = LwwCell<PlantKind?>(null)
    val speciesId = LwwCell<String?>(null)
    val cultivarId = LwwCell<String?>(null)
    val rootstockId = LwwCell<String?>(null)
    val nurseryId = LwwCell<String?>(null)
    val acquiredOn = LwwCell<String?>(null)
    val plantedOn = LwwCell<String?>(null)
    val ageAtPlanting = LwwCell<Double?>(null)
    val location = LwwCell<PlantLocation?>(null)
    val note = LwwCell<String?>(null)
    /**
     * Unlike the other cells, status is non-null and starts at GROWING.
     */
    val status = LwwCell<PlantStatus>(PlantStatus.GROWING)
}
