/*
 * Lists an equipment item's known characteristics under a heading, one text line per field that
 * has a value. Absent fields produce no line, so the block may hold only the heading.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.projection.EquipmentState
import ru.bramefen.sad.core.projection.oilDetails

@Composable
internal fun LazyItemScope.EquipmentSpecsItem(equipment: EquipmentState) {
    Text("Характеристики", style = MaterialTheme.typography.titleLarge)
    equipment.fuel.value?.let { Text("Топливо: $it") }
    equipment.engineType.value?.let {
        // As an expression, this when must cover every CombustionEngineType value, so adding a
        // value means adding a branch here.
        val engine = when (it) {
            CombustionEngineType.TWO_STROKE -> "двухтактный"
            CombustionEngineType.FOUR_STROKE -> "четырёхтактный"
            CombustionEngineType.OTHER -> "другой / не указан"
        }
        Text("Двигатель: $engine")
    }
    // With both a viscosity and a specification, the line shows the two joined by a middle dot.
    // With only a specification, it shows that alone.
    val o = equipment.oilDetails()
    // Viscosity is preferred over the oil type; the line is skipped when nothing is known.
    listOfNotNull(o.viscosity ?: o.type, o.specification)
        .joinToString(" · ")
        .takeIf { it.isNotBlank() }
        ?.let { Text("Масло: $it") }
    val mixPetrol = equipment.fuelPetrolParts.value
    val mixOil = equipment.fuelOilParts.value
    // The mix ratio line appears only when both parts are known. Each part is converted to Double
    // and formatted with gardenDecimal, giving petrol:oil.
    if (mixPetrol != null && mixOil != null) {
        Text("Смесь бензин : масло = ${gardenDecimal(mixPetrol.toDouble())}:${gardenDecimal(mixOil.toDouble())}")
    }
    equipment.battery.value?.let { Text("Аккумулятор: $it") }
    equipment.sparkPlug.value?.let { Text("Свеча: $it") }
    equipment.serialNumber.value?.let { Text("Серийный номер: $it") }
}
