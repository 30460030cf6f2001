/*
 * Offers a dropdown for choosing an EquipmentKind, fed by key/label pairs built from the enum
 * names. EnumDropdown gets the current key and returns the chosen key, which is written into the
 * caller's state.
 */
package ru.bramefen.sad.android

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import ru.bramefen.sad.core.event.EquipmentKind

/**
 * The round trip holds only while every key in equipmentKindOptions comes from an EquipmentKind
 * name, because valueOf throws IllegalArgumentException for any other key. Example: LAWN_MOWER is
 * shown as "lawn_mower", and picking it maps back to LAWN_MOWER.
 */
@Composable
internal fun EquipmentKindDropdown(kindState: MutableState<EquipmentKind>) {
    // Keys are lowercased enum names; the selection is mapped back via uppercase.
    EnumDropdown(
        label = "Тип техники",
        options = equipmentKindOptions,
        selected = kindState.value.name.lowercase(),
        onSelected = { kindState.value = EquipmentKind.valueOf(it.uppercase()) },
    )
}

/** Тип техники: ключ — имя EquipmentKind в нижнем регистре, значение — подпись. */
internal val equipmentKindOptions = listOf(
            EquipmentKind.LAWN_MOWER.name.lowercase() to "Газонокосилка",
            EquipmentKind.TRIMMER.name.lowercase() to "Триммер",
            EquipmentKind.CHAINSAW.name.lowercase() to "Цепная пила",
            EquipmentKind.CULTIVATOR.name.lowercase() to "Культиватор",
            EquipmentKind.GENERATOR.name.lowercase() to "Генератор",
            EquipmentKind.PUMP.name.lowercase() to "Насос",
            EquipmentKind.EARTH_AUGER.name.lowercase() to "Садовый бур",
            EquipmentKind.OTHER.name.lowercase() to "Другое",
        )
