/*
 * Renders one lazy-list row for choosing the equipment's battery, reading and writing three
 * MutableState holders owned by the caller. The label depends on the power type: petrol equipment
 * is asked about an optional starter battery.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.event.EquipmentPowerType

internal class BatteryPickerItem(
    private val power: MutableState<EquipmentPowerType>,
    private val battery: MutableState<String>,
    private val customBattery: MutableState<Boolean>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(item: LazyItemScope) {
        // Picking a preset stores it in battery, while the "other" toggle only flips
        // customBattery.
        EquipmentValuePicker(
                label = if (power.value == EquipmentPowerType.PETROL) "Стартерный аккумулятор (если есть)" else "Аккумуляторная система",
                options = batteryOptions,
                value = battery.value,
                isOtherSelected = customBattery.value,
                onOtherSelected = { customBattery.value = it },
                onValueChanged = { battery.value = it },
            )
    }
}
