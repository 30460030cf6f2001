package ru.bramefen.sad.core.projection

/**
 * Данные масла двигателя: вязкость, спецификация и тип.
 * `null` у любого поля, значение которого неизвестно.
 */
data class EquipmentOilDetails(
    val viscosity: String? = null,
    val specification: String? = null,
    val type: String? = null,
)
