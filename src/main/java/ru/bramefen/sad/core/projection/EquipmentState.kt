/*
 * Mutable state for one piece of equipment, keyed by id: every attribute except gardenId sits in
 * its own LwwCell, so each is held separately, starting from null or a stated default.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentCapability
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.event.EquipmentStatus

class EquipmentState(val id: String) {
    /**
     * Plain var, not a cell; stays null until assigned.
     */
    var gardenId: String? = null
    val registeredAtMs = LwwCell<Long?>(null)
    val name = LwwCell<String?>(null)
    val kind = LwwCell<EquipmentKind?>(null)
    val powerType = LwwCell<EquipmentPowerType?>(null)
    val engineType = LwwCell<CombustionEngineType?>(null)
    /**
     * Starts as an empty set rather than null.
     */
    val capabilities = LwwCell<Set<EquipmentCapability>>(emptySet())
    val manufacturer = LwwCell<String?>(null)
    val model = LwwCell<String?>(null)
    val serialNumber = LwwCell<String?>(null)
    val acquiredOn = LwwCell<String?>(null)
    /**
     * Starts at 0.0, not null.
     */
    val initialHours = LwwCell<Double>(0.0)
    val fuel = LwwCell<String?>(null)
    val engineOil = LwwCell<String?>(null)
    val engineOilViscosity = LwwCell<String?>(null)
    val engineOilSpecification = LwwCell<String?>(null)
    val engineOilType = LwwCell<String?>(null)
    val fuelPetrolParts = LwwCell<Double?>(null)
    val fuelOilParts = LwwCell<Double?>(null)
    val battery = LwwCell<String?>(null)
    val sparkPlug = LwwCell<String?>(null)
    val note = LwwCell<String?>(null)
    /**
     * New equipment counts as ACTIVE until a status is set.
     */
    val status = LwwCell<EquipmentStatus>(EquipmentStatus.ACTIVE)
}
