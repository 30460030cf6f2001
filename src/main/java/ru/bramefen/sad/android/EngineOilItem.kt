/*
 * Shows one engine-oil picker backed by three caller-owned states, choosing its label and option
 * list from the current engine type and writing user edits back into those states.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.bramefen.sad.core.event.CombustionEngineType

/**
 * Any engine type other than TWO_STROKE, including null, gets the SAE viscosity label and options,
 * and the remembered lambdas stay the same object across recompositions.
 */
@Composable
internal fun LazyItemScope.EngineOilItem(
    engineTypeState: MutableState<CombustionEngineType?>,
    oilState: MutableState<String>,
    customOilState: MutableState<Boolean>,
) {
    EquipmentValuePicker(
        label = if (engineTypeState.value == CombustionEngineType.TWO_STROKE) "Тип масла 2Т" else "Вязкость SAE",
        options = if (engineTypeState.value == CombustionEngineType.TWO_STROKE) twoStrokeOilTypeOptions else engineOilViscosityOptions,
        value = oilState.value,
        isOtherSelected = customOilState.value,
        onOtherSelected = remember { { value: Boolean -> customOilState.value = value } },
        onValueChanged = remember { { value: String -> oilState.value = value } },
    )
}
