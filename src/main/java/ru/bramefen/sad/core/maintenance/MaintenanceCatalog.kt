/*
 * Holds a serializable catalog of maintenance templates and model profiles, checks it for
 * consistency, and works out which rules apply to one piece of equipment. validate gathers
 * readable error messages instead of throwing. resolve tries a profile matched by manufacturer and
 * model, keeps it only if its base template fits the equipment, and otherwise falls back to the
 * first fitting template. It then merges template and profile rules and filters them by
 * capabilities.
 */
package ru.bramefen.sad.core.maintenance

import kotlinx.serialization.Serializable
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentCapability
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType

@Serializable
data class MaintenanceCatalog(val schemaVersion: Int, val templates: List<MaintenanceTemplate> = emptyList(), val profiles: List<EquipmentModelProfile> = emptyList()) {
    /**
     * Runs every check without stopping at the first failure, so an empty result means the catalog
     * passed all of them.
     */
    fun validate(): List<String> {
        val errors = mutableListOf<String>()
        if (schemaVersion != 1) errors += "Неподдерживаемая версия каталога: $schemaVersion"
        // Duplicates are keyed on the id and version pair, so one id may appear with several
        // versions.
        templates.groupingBy { it.id to it.version }.eachCount().filter { it.value > 1 }.keys.forEach {
            errors += "Дубликат шаблона ${it.first} v${it.second}"
        }
        // Profiles refer to a template by id alone, so any version of that id satisfies the
        // reference.
        val templateIds = templates.map { it.id }.toSet()
        profiles.filterNot { it.baseTemplateId in templateIds }.forEach {
            errors += "Профиль ${it.id} ссылается на отсутствующий шаблон ${it.baseTemplateId}"
        }
        (templates.flatMap { template -> template.rules.map { template.id to it } } +
            profiles.flatMap { profile -> profile.rules.map { profile.id to it } })
            .forEach { (owner, rule) ->
                if (rule.key.isBlank()) errors += "$owner: пустой key правила"
                if (rule.component.isBlank()) errors += "$owner/${rule.key}: пустой component"
                if (rule.operation.isBlank()) errors += "$owner/${rule.key}: пустой operation"
                if (rule.title.isBlank()) errors += "$owner/${rule.key}: пустой title"
                if (rule.action.isBlank()) errors += "$owner/${rule.key}: пустой action"
                // An empty threshold list passes this check.
                if (rule.initialHourThresholds.any { it <= 0.0 }) errors += "$owner/${rule.key}: порог должен быть > 0"
                if (rule.hourInterval?.let { it <= 0.0 } == true) errors += "$owner/${rule.key}: интервал должен быть > 0"
                if (rule.calendarIntervalMonths?.let { it <= 0 } == true) errors += "$owner/${rule.key}: календарный интервал должен быть > 0"
                // Any numeric threshold or interval requires a source, while a rule with no
                // numbers may leave it null.
                if ((rule.initialHourThresholds.isNotEmpty() || rule.hourInterval != null || rule.calendarIntervalMonths != null) && rule.source == null) {
                    errors += "$owner/${rule.key}: числовой интервал требует источник"
                }
            }
        templates.forEach { template ->
            template.rules.groupingBy { it.key }.eachCount().filter { it.value > 1 }.keys.forEach {
                errors += "${template.id}: дубликат ключа $it"
            }
        }
        profiles.forEach { profile ->
            profile.rules.groupingBy { it.key }.eachCount().filter { it.value > 1 }.keys.forEach {
                errors += "${profile.id}: дубликат ключа $it"
            }
            val petrol = profile.defaults.fuelPetrolParts
            val oil = profile.defaults.fuelOilParts
            // Petrol and oil parts must be both set or both null.
            if ((petrol == null) != (oil == null)) errors += "${profile.id}: пропорция смеси заполнена частично"
            // Oil is only checked when petrol is set, and a null oil here has already been
            // reported as partial.
            if (petrol != null && (petrol <= 0.0 || oil != null && oil <= 0.0)) {
                errors += "${profile.id}: пропорция смеси должна быть положительной"
            }
        }
        return errors
    }

    fun resolve(
        kind: EquipmentKind, powerType: EquipmentPowerType, engineType: CombustionEngineType?,
        manufacturer: String?, model: String?, capabilities: Set<EquipmentCapability> = emptySet(),
    ): ResolvedMaintenanceCatalog? {
        // The first profile in list order wins. containsMatchIn accepts a match anywhere in the
        // trimmed text unless the pattern is anchored. A null manufacturer or model skips profiles
        // entirely.
        var profile = profiles.firstOrNull {
            manufacturer != null && model != null &&
                Regex(it.manufacturerPattern, RegexOption.IGNORE_CASE).containsMatchIn(manufacturer.trim()) &&
                Regex(it.modelPattern, RegexOption.IGNORE_CASE).containsMatchIn(model.trim())
        }
        var template = profile?.let { candidate -> templates.firstOrNull { it.id == candidate.baseTemplateId } }
        // For example, a profile whose base template has a different equipment kind is dropped,
        // even if its patterns matched.
        if (template == null || template.equipmentKind != kind ||
            template.powerTypes.isNotEmpty() && powerType !in template.powerTypes ||
            template.engineTypes.isNotEmpty() && engineType !in template.engineTypes
        ) {
            profile = null
        }
        // Returns null when no template fits the kind, power type and engine type.
        if (profile == null || template == null) {
            template = templates.firstOrNull {
                it.equipmentKind == kind &&
                    (it.powerTypes.isEmpty() || powerType in it.powerTypes) &&
                    (it.engineTypes.isEmpty() || engineType in it.engineTypes)
            } ?: return null
        }
        // A dropped profile adds no capabilities because profile is null by this point.
        val activeCapabilities = capabilities + profile.orEmptyCapabilities()
        // Profile rules override template rules with the same key.
        val rulesByKey = linkedMapOf<String, CatalogMaintenanceRule>()
        // Template rules go in first. Exclusions are removed next, and profile rules are added
        // last. A profile rule whose key is excluded is therefore added back. New profile keys go
        // after the template keys.
        template.rules.forEach { rulesByKey[it.key] = it }
        profile?.excludedRuleKeys?.forEach { rulesByKey.remove(it) }
        profile?.rules?.forEach { rulesByKey[it.key] = it }
        // A rule is kept only if every required capability is present and none of its excluded
        // ones are. An empty requirement set always passes.
        val rules = rulesByKey.values.filter { rule ->
            activeCapabilities.containsAll(rule.requiresCapabilities) &&
                rule.excludesCapabilities.none { it in activeCapabilities }
        }
        return ResolvedMaintenanceCatalog(template, profile, activeCapabilities, rules)
    }
}

/**
 * A null profile yields an empty set.
 */
private fun EquipmentModelProfile?.orEmptyCapabilities(): Set<EquipmentCapability> = this?.capabilities.orEmpty()
