/*
 * Shows an oil-specification picker whose label and options follow the engine type, adding a
 * grading hint for four-stroke engines only.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.bramefen.sad.core.event.CombustionEngineType

@Composable
internal fun LazyItemScope.OilSpecificationItem(
    engineTypeState: MutableState<CombustionEngineType?>,
    oilSpecificationState: MutableState<String>,
    customOilSpecificationState: MutableState<Boolean>,
) {
    // As in EngineOilItem, a null or non-two-stroke type gets the four-stroke label and options,
    // and the remembered lambdas write edits straight into the caller's states.
    EquipmentValuePicker(
        label = if (engineTypeState.value == CombustionEngineType.TWO_STROKE) "Допуск API / JASO / ISO" else "Класс API",
        options = if (engineTypeState.value == CombustionEngineType.TWO_STROKE) twoStrokeOilSpecificationOptions else fourStrokeOilSpecificationOptions,
        value = oilSpecificationState.value,
        isOtherSelected = customOilSpecificationState.value,
        onOtherSelected = remember { { value: Boolean -> customOilSpecificationState.value = value } },
        onValueChanged = remember { { value: String -> oilSpecificationState.value = value } },
    )
    // Checks for FOUR_STROKE explicitly, so a null engine type gets four-stroke options above but
    // no hint.
    if (engineTypeState.value == CombustionEngineType.FOUR_STROKE) {
        Text(
            "Для бензиновых масел API S… более поздняя вторая буква означает более новый класс: SN новее SL. Выбирайте не ниже требования инструкции.",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
