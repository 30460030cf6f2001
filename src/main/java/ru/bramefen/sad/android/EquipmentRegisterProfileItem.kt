/*
 * Renders a dropdown of the catalog's model profiles plus a manual entry, and on selection copies
 * the chosen profile's defaults into the caller's form states. The shown selection comes from
 * catalogMatch rather than from those states, so it falls back to the manual key whenever
 * catalogMatch or its profile is null.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.maintenance.MaintenanceCatalog
import ru.bramefen.sad.core.maintenance.ResolvedMaintenanceCatalog

@Composable
internal fun LazyItemScope.EquipmentRegisterProfileItem(
    catalog: MaintenanceCatalog,
    catalogMatch: ResolvedMaintenanceCatalog?,
    nameState: MutableState<String>,
    manufacturerState: MutableState<String>,
    modelState: MutableState<String>,
    kindState: MutableState<EquipmentKind>,
    powerState: MutableState<EquipmentPowerType>,
    engineTypeState: MutableState<CombustionEngineType?>,
    fuelState: MutableState<String>,
    oilState: MutableState<String>,
    oilSpecificationState: MutableState<String>,
    fuelPetrolPartsState: MutableState<String>,
    fuelOilPartsState: MutableState<String>,
    batteryState: MutableState<String>,
    customFuelState: MutableState<Boolean>,
    customOilState: MutableState<Boolean>,
    customOilSpecificationState: MutableState<Boolean>,
    customBatteryState: MutableState<Boolean>,
    useTemplateState: MutableState<Boolean>,
) {
    // Keyed on catalog only, so the handler is rebuilt just when the catalog changes.
    val onProfileSelected = remember(catalog) {
        { selectedId: String ->
            val profile = catalog.profiles.firstOrNull { it.id == selectedId }
            if (profile != null) {
                // A matching profile whose defaults are null changes no state, not even
                // useTemplateState; otherwise name, manufacturer, model, kind, power, fuel and
                // battery overwrite the form only when present, keeping earlier input.
                profile.defaults?.let { defaults ->
                    defaults.name?.let { nameState.value = it }
                    defaults.manufacturer?.let { manufacturerState.value = it }
                    defaults.model?.let { modelState.value = it }
                    defaults.kind?.let { kindState.value = it }
                    defaults.powerType?.let { powerState.value = it }
                    // Assigned even when null, so a profile without an engine type clears the
                    // previous choice and the oil pickers fall back to their non-two-stroke
                    // options.
                    engineTypeState.value = defaults.engineType
                    defaults.fuel?.let { fuelState.value = it }
                    // Two-stroke profiles take the oil type and all others the viscosity; if that
                    // is null the generic engineOil is used, then an empty string, e.g.
                    // FOUR_STROKE with viscosity null and engineOil "X" yields "X".
                    val profileOil = when (defaults.engineType) {
                        CombustionEngineType.TWO_STROKE -> defaults.engineOilType
                        else -> defaults.engineOilViscosity
                    } ?: defaults.engineOil.orEmpty()
                    oilState.value = profileOil
                    // Specification and both fuel-mix parts are always replaced, with empty
                    // strings when the profile omits them; part counts become text through
                    // gardenDecimal.
                    oilSpecificationState.value = defaults.engineOilSpecification.orEmpty()
                    fuelPetrolPartsState.value = defaults.fuelPetrolParts?.gardenDecimal().orEmpty()
                    fuelOilPartsState.value = defaults.fuelOilParts?.gardenDecimal().orEmpty()
                    defaults.battery?.let { batteryState.value = it }
                    // Every custom-entry flag is cleared so no picker stays in its other mode, and
                    // useTemplateState is then set.
                    customFuelState.value = false
                    customOilState.value = false
                    customOilSpecificationState.value = false
                    customBatteryState.value = false
                    useTemplateState.value = true
                }
            }
            // Covers an id with no matching profile, such as the manual key unless a profile
            // shares it.
            if (profile == null) {
                useTemplateState.value = false
            }
        }
    }
    // "__manual__" is the key for entering the equipment without a model profile.
    EnumDropdown(
        label = "Готовый профиль",
        options = listOf("__manual__" to "Без профиля модели") +
            catalog.profiles.map { it.id to it.title },
        selected = catalogMatch?.profile?.id ?: "__manual__",
        onSelected = onProfileSelected,
    )
}
