/*
 * Folds a stream of events into the tables of a ProjectionState: apply skips any event id it has
 * already seen, picks a branch by payload type and writes the payload into the matching table.
 * Gardens, users, members, plants, equipment, usage sessions and tasks are fetched or created by
 * small helpers, and their fields are written through set calls that carry the event key.
 * Reference data goes through ref and refUpdate, which also track whether an entry is
 * garden-private or global. Row-like records such as photos, observations, harvests and
 * maintenance rules are inserted with getOrPut, so the first event seen for a record id fixes that
 * row. Updated events carry a JSON field map: a missing key leaves a field alone, and most
 * handlers treat a present null as clearing the field.
 */
package ru.bramefen.sad.core.projection

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import ru.bramefen.sad.core.event.CareItem
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.CultivarAdded
import ru.bramefen.sad.core.event.CultivarUpdated
import ru.bramefen.sad.core.event.DiseaseAdded
import ru.bramefen.sad.core.event.DiseasePhotoSuggested
import ru.bramefen.sad.core.event.DiseaseUpdated
import ru.bramefen.sad.core.event.EquipmentAttachmentAdded
import ru.bramefen.sad.core.event.EquipmentCapability
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPhotoAdded
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.event.EquipmentRegistered
import ru.bramefen.sad.core.event.EquipmentStatusChanged
import ru.bramefen.sad.core.event.EquipmentTagAssigned
import ru.bramefen.sad.core.event.EquipmentTagUnassigned
import ru.bramefen.sad.core.event.EquipmentUpdated
import ru.bramefen.sad.core.event.EquipmentUsageStarted
import ru.bramefen.sad.core.event.EquipmentUsageStopped
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.event.EventKey
import ru.bramefen.sad.core.event.GardenCreated
import ru.bramefen.sad.core.event.GardenUpdated
import ru.bramefen.sad.core.event.Geo
import ru.bramefen.sad.core.event.HarvestRecorded
import ru.bramefen.sad.core.event.MaintenancePerformed
import ru.bramefen.sad.core.event.MaintenanceRuleAdded
import ru.bramefen.sad.core.event.MaintenanceTrigger
import ru.bramefen.sad.core.event.MeasurementRecorded
import ru.bramefen.sad.core.event.MemberAdded
import ru.bramefen.sad.core.event.MemberRemoved
import ru.bramefen.sad.core.event.MemberRoleChanged
import ru.bramefen.sad.core.event.NurseryAdded
import ru.bramefen.sad.core.event.NurseryUpdated
import ru.bramefen.sad.core.event.ObservationAdded
import ru.bramefen.sad.core.event.ObservationBatchCreated
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PlantLocation
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantStatusChanged
import ru.bramefen.sad.core.event.PlantUpdated
import ru.bramefen.sad.core.event.RecipeAdded
import ru.bramefen.sad.core.event.RecordVoided
import ru.bramefen.sad.core.event.RootstockAdded
import ru.bramefen.sad.core.event.RootstockUpdated
import ru.bramefen.sad.core.event.SpeciesAdded
import ru.bramefen.sad.core.event.SpeciesUpdated
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.TagUnassigned
import ru.bramefen.sad.core.event.TaskBatchCreated
import ru.bramefen.sad.core.event.TaskDone
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.TaskSkipped
import ru.bramefen.sad.core.event.TaskStatus
import ru.bramefen.sad.core.event.TreatmentAdded
import ru.bramefen.sad.core.event.TreatmentStockSet
import ru.bramefen.sad.core.event.TreatmentUpdated
import ru.bramefen.sad.core.event.UserAdded
import ru.bramefen.sad.core.event.UserUpdated
import ru.bramefen.sad.core.event.ZoneAdded
import ru.bramefen.sad.core.event.ZoneUpdated

/**
 * Deterministic event -> state reducer. Idempotent by event id: applying the
 * same event twice has no additional effect.
 */
class Projector {
    /**
     * Public and mutated in place by apply; no copy or snapshot is made, so callers read it after
     * apply or applyAll returns.
     */
    val state = ProjectionState()
    /**
     * Holds each id applied so far for the projector's lifetime; membership here is what makes a
     * repeated event a no-op.
     */
    private val appliedIds = LinkedHashSet<String>()
    /**
     * ignoreUnknownKeys lets the PlantLocation decoding in the plant-update branch accept objects
     * that carry extra keys without throwing.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /**
     * Applies the events in iteration order, and apply skips duplicates, whether within this list
     * or from earlier calls. Row tables keep the first event per record id, so reordering the
     * input can change which row survives.
     */
    fun applyAll(events: Iterable<Event>) = events.forEach { apply(it) }

    fun apply(e: Event) {
        // The id is recorded before the payload is handled. If a branch then throws, for example
        // on a missing garden or plant id hitting !!, or on a location that fails to decode, the
        // event stays marked and a later apply of it returns here without a retry.
        if (!appliedIds.add(e.id)) return
        // Every field write below passes this key along with the value, and the RecordVoided
        // branch also compares keys directly.
        val k = e.key
        when (val p = e.payload) {
            is GardenCreated -> garden(e.gardenId!!).apply {
                name.set(p.name, k); ownerId.set(p.ownerUserId, k); location.set(p.location, k)
                // Geo is encoded to a JsonElement so the cell holds the same type that
                // GardenUpdated writes under "geo".
                geo.set(p.geo?.let { json.encodeToJsonElement(Geo.serializer(), it) }, k)
            }
            is GardenUpdated -> garden(e.gardenId!!).apply {
                // If the key is absent, the field is untouched. If it is present, strOrNull gives
                // a string's content and turns a JSON null, object or array into null, which
                // clears the field. For example, {"name": null} clears the name, while {} leaves
                // it as it was.
                p.fields["name"]?.let { name.set(it.strOrNull(), k) }
                p.fields["location"]?.let { location.set(it.strOrNull(), k) }
                // geo is stored as raw JSON, not decoded, so any shape is accepted; only a JSON
                // null clears it.
                p.fields["geo"]?.let { geo.set(it.orNull(), k) }
                p.fields["climate"]?.let { climate.set(it.strOrNull(), k) }
            }
            is UserAdded -> user(p.userId).apply {
                // Values are written as given; UserUpdated below uses snake_case keys for the same
                // three fields.
                login.set(p.login, k); passwordHash.set(p.passwordHash, k); displayName.set(p.displayName, k)
            }
            is UserUpdated -> user(p.userId).apply {
                // Uses the same rule as the garden update: an absent key is skipped, and a null,
                // object or array clears the field.
                p.fields["login"]?.let { login.set(it.strOrNull(), k) }
                p.fields["password_hash"]?.let { passwordHash.set(it.strOrNull(), k) }
                p.fields["display_name"]?.let { displayName.set(it.strOrNull(), k) }
            }
            is MemberAdded -> member(e.gardenId!!, p.userId).apply { role.set(p.role.lname(), k); removed.set(false, k) }
            is MemberRoleChanged -> member(e.gardenId!!, p.userId).also { it.role.set(p.role.lname(), k) }
            is MemberRemoved -> member(e.gardenId!!, p.userId).also { it.removed.set(true, k) }

            // Reference data: private to the writing garden until a global event
            // for the same id promotes it.
            is SpeciesAdded -> ref(state.species, p.speciesId, e.gardenId, k,
                "name" to p.name.js(), "latin_name" to p.latinName.js(),
                "kind" to p.kind?.lname().js(), "group" to p.group?.lname().js(),
                // null clears the template, same as a field removal from SpeciesUpdated.
                "care_calendar" to (p.careCalendar?.let {
                    // The list is serialized to a JsonArray because reference entries store every
                    // field as a JsonElement.
                    json.encodeToJsonElement(ListSerializer(CareItem.serializer()), it)
                } ?: JsonNull))
            is SpeciesUpdated -> refUpdate(state.species, p.speciesId, e.gardenId, p.fields, k)
            is CultivarAdded -> ref(state.cultivars, p.cultivarId, e.gardenId, k,
                "species_id" to p.speciesId.js(), "name" to p.name.js(), "note" to p.note.js())
            is CultivarUpdated -> refUpdate(state.cultivars, p.cultivarId, e.gardenId, p.fields, k)
            is RootstockAdded -> ref(state.rootstocks, p.rootstockId, e.gardenId, k,
                "name" to p.name.js(), "vigor_class" to p.vigorClass?.lname().js(), "note" to p.note.js())
            is RootstockUpdated -> refUpdate(state.rootstocks, p.rootstockId, e.gardenId, p.fields, k)
            is DiseaseAdded -> ref(state.diseases, p.diseaseId, e.gardenId, k,
                "name" to p.name.js(), "agent_type" to p.agentType.lname().js(),
                "latin_name" to p.latinName.js(), "note" to p.note.js(),
                "photo_ids" to (p.photoIds?.let { JsonArray(it.map { id -> JsonPrimitive(id) }) } ?: JsonNull))
            is DiseaseUpdated -> refUpdate(state.diseases, p.diseaseId, e.gardenId, p.fields, k)
            is TreatmentAdded -> ref(state.treatments, p.treatmentId, e.gardenId, k,
                "name" to p.name.js(), "treatment_type" to p.treatmentType?.lname().js(),
                "unit" to p.unit?.lname().js(), "purpose" to p.purpose.js(),
                "note" to p.note.js())
            is TreatmentUpdated -> refUpdate(state.treatments, p.treatmentId, e.gardenId, p.fields, k)
            is TreatmentStockSet -> state.stocks.getOrPut(e.gardenId to p.treatmentId) { LwwCell(0.0) }.set(p.amount, k)
            is RecipeAdded -> state.recipes.getOrPut(p.recipeId) { RecipeState(p.recipeId, e.gardenId) }.apply {
                // Recipes follow the same promotion rule as reference entries, but their fields
                // are written directly, without the isGlobal distinction.
                promoteIfGlobal(e.gardenId)
                // Every field is written, nulls included, so a second RecipeAdded for the same id
                // submits a full set of values rather than a patch.
                name.set(p.name, k); waterL.set(p.waterL, k); items.set(p.items, k); note.set(p.note, k)
            }
            is ZoneAdded -> ref(state.zones, p.zoneId, e.gardenId, k,
                "name" to p.name.js(),
                "geo" to (p.geo?.let { json.encodeToJsonElement(Geo.serializer(), it) } ?: JsonNull))
            is ZoneUpdated -> refUpdate(state.zones, p.zoneId, e.gardenId, p.fields, k)
            is NurseryAdded -> ref(state.nurseries, p.nurseryId, e.gardenId, k,
                "name" to p.name.js(), "location" to p.location.js(),
                "url" to p.url.js(), "note" to p.note.js())
            is NurseryUpdated -> refUpdate(state.nurseries, p.nurseryId, e.gardenId, p.fields, k)

            is PlantRegistered -> plant(p.plantId, e.gardenId).apply {
                // Registration writes every field, nulls included, and takes the plant id from the
                // payload; the update and status branches take it from the event envelope instead.
                kind.set(p.kind, k); speciesId.set(p.speciesId, k); cultivarId.set(p.cultivarId, k)
                rootstockId.set(p.rootstockId, k); nurseryId.set(p.nurseryId, k)
                acquiredOn.set(p.acquiredOn, k); plantedOn.set(p.plantedOn, k)
                ageAtPlanting.set(p.ageAtPlanting, k); location.set(p.location, k); note.set(p.note, k)
            }
            is PlantUpdated -> plant(e.plantId!!, e.gardenId).apply {
                // Each key follows the absent-skips, null-clears rule; a numeric value is stored
                // as its text.
                p.fields["species_id"]?.let { speciesId.set(it.strOrNull(), k) }
                p.fields["cultivar_id"]?.let { cultivarId.set(it.strOrNull(), k) }
                p.fields["rootstock_id"]?.let { rootstockId.set(it.strOrNull(), k) }
                p.fields["nursery_id"]?.let { nurseryId.set(it.strOrNull(), k) }
                p.fields["acquired_on"]?.let { acquiredOn.set(it.strOrNull(), k) }
                p.fields["planted_on"]?.let { plantedOn.set(it.strOrNull(), k) }
                // doubleOrNull parses the primitive's content, so 12 or "12" gives 12.0. A null, a
                // non-numeric string or an object clears the value.
                p.fields["age_at_planting"]?.let { ageAtPlanting.set((it as? JsonPrimitive)?.doubleOrNull, k) }
                p.fields["note"]?.let { note.set(it.strOrNull(), k) }
                p.fields["location"]?.let {
                    // A JSON null clears the location; any other value must decode as a
                    // PlantLocation, and one that does not throws out of apply.
                    location.set(if (it is JsonNull) null else json.decodeFromJsonElement(PlantLocation.serializer(), it), k)
                }
            }
            is PlantStatusChanged -> plant(e.plantId!!, e.gardenId).status.set(p.status, k)

            is TagAssigned -> state.tags.getOrPut(p.tagUid) { TagState(p.tagUid) }.events
                .add(TagEvent(k, p.plantId, true, null))
            is TagUnassigned -> state.tags.getOrPut(p.tagUid) { TagState(p.tagUid) }.events
                .add(TagEvent(k, p.plantId, false, p.reason))

            is EquipmentRegistered -> equipment(p.equipmentId, e.gardenId).apply {
                // The registration time comes from the event envelope, not from the payload.
                registeredAtMs.set(e.occurredAtMs, k)
                name.set(p.name, k)
                kind.set(p.kind, k)
                powerType.set(p.powerType, k)
                engineType.set(p.engineType, k)
                capabilities.set(p.capabilities, k)
                manufacturer.set(p.manufacturer, k)
                model.set(p.model, k)
                serialNumber.set(p.serialNumber, k)
                acquiredOn.set(p.acquiredOn, k)
                // A negative hour meter reading is clamped, so -3.5 becomes 0.0.
                initialHours.set(p.initialHours.coerceAtLeast(0.0), k)
                fuel.set(p.fuel, k)
                engineOil.set(p.engineOil, k)
                engineOilViscosity.set(p.engineOilViscosity, k)
                engineOilSpecification.set(p.engineOilSpecification, k)
                engineOilType.set(p.engineOilType, k)
                // Mix-ratio parts must be positive: 0.0 or -1.0 is stored as null, while 25.0 is
                // kept.
                fuelPetrolParts.set(p.fuelPetrolParts?.takeIf { it > 0.0 }, k)
                fuelOilParts.set(p.fuelOilParts?.takeIf { it > 0.0 }, k)
                battery.set(p.battery, k)
                sparkPlug.set(p.sparkPlug, k)
                note.set(p.note, k)
            }
            is EquipmentUpdated -> equipment(p.equipmentId, e.gardenId).apply {
                // Unlike most update fields, name, kind and power_type ignore a null or non-string
                // value instead of clearing it, so an update can replace these three but never
                // empty them.
                p.fields["name"]?.strOrNull()?.let { name.set(it, k) }
                // The string is uppercased and matched against the enum constant names. An unknown
                // name yields null from runCatching, and the current kind stays in place.
                p.fields["kind"]?.strOrNull()?.let { value ->
                    runCatching { EquipmentKind.valueOf(value.uppercase()) }.getOrNull()?.let { kind.set(it, k) }
                }
                p.fields["power_type"]?.strOrNull()?.let { value ->
                    runCatching { EquipmentPowerType.valueOf(value.uppercase()) }.getOrNull()?.let { powerType.set(it, k) }
                }
                // engine_type behaves differently from kind: a null, a non-string or an unknown
                // name sets the engine type to null.
                p.fields["engine_type"]?.let { element ->
                    val parsed = element.strOrNull()?.let {
                        runCatching { CombustionEngineType.valueOf(it.uppercase()) }.getOrNull()
                    }
                    engineType.set(parsed, k)
                }
                // A non-array value yields an empty set, and entries that are not strings or do
                // not match a constant name are dropped. For example, ["x", 3], with no constant
                // named X, gives an empty set that replaces the old one.
                p.fields["capabilities"]?.let { element ->
                    val values = (element as? JsonArray).orEmpty().mapNotNull { item ->
                        item.strOrNull()?.let { runCatching { EquipmentCapability.valueOf(it.uppercase()) }.getOrNull() }
                    }.toSet()
                    capabilities.set(values, k)
                }
                p.fields["manufacturer"]?.let { manufacturer.set(it.strOrNull(), k) }
                p.fields["model"]?.let { model.set(it.strOrNull(), k) }
                p.fields["serial_number"]?.let { serialNumber.set(it.strOrNull(), k) }
                p.fields["acquired_on"]?.let { acquiredOn.set(it.strOrNull(), k) }
                // A non-numeric value is ignored rather than clearing the field; a numeric one is
                // clamped at zero, as at registration.
                p.fields["initial_hours"]?.let { value ->
                    (value as? JsonPrimitive)?.doubleOrNull?.let { initialHours.set(it.coerceAtLeast(0.0), k) }
                }
                p.fields["fuel"]?.let { fuel.set(it.strOrNull(), k) }
                p.fields["engine_oil"]?.let { engineOil.set(it.strOrNull(), k) }
                p.fields["engine_oil_viscosity"]?.let { engineOilViscosity.set(it.strOrNull(), k) }
                p.fields["engine_oil_specification"]?.let { engineOilSpecification.set(it.strOrNull(), k) }
                p.fields["engine_oil_type"]?.let { engineOilType.set(it.strOrNull(), k) }
                // Here a null, a non-numeric value or a non-positive value clears the part count,
                // matching the positivity rule used at registration.
                p.fields["fuel_petrol_parts"]?.let { element ->
                    val value = (element as? JsonPrimitive)?.doubleOrNull
                    fuelPetrolParts.set(value?.takeIf { it > 0.0 }, k)
                }
                p.fields["fuel_oil_parts"]?.let { element ->
                    val value = (element as? JsonPrimitive)?.doubleOrNull
                    fuelOilParts.set(value?.takeIf { it > 0.0 }, k)
                }
                // These three fields keep the usual rule: a present null clears them.
                p.fields["battery"]?.let { battery.set(it.strOrNull(), k) }
                p.fields["spark_plug"]?.let { sparkPlug.set(it.strOrNull(), k) }
                p.fields["note"]?.let { note.set(it.strOrNull(), k) }
            }
            is EquipmentStatusChanged -> equipment(p.equipmentId, e.gardenId).status.set(p.status, k)
            is EquipmentTagAssigned -> state.equipmentTags.getOrPut(p.tagUid) { EquipmentTagState(p.tagUid) }
                .events.add(EquipmentTagEvent(k, p.equipmentId, true))
            is EquipmentTagUnassigned -> state.equipmentTags.getOrPut(p.tagUid) { EquipmentTagState(p.tagUid) }
                .events.add(EquipmentTagEvent(k, p.equipmentId, false))
            is EquipmentPhotoAdded -> state.equipmentPhotos.getOrPut(p.photoId) {
                // The row is inserted only if the photo id is new, so a later event with the same
                // photo id but a different event id leaves the first row unchanged.
                EquipmentPhotoRow(
                    p.photoId,
                    p.equipmentId,
                    p.sha256,
                    p.mime,
                    p.width,
                    p.height,
                    p.takenAtMs
                )
            }
            is EquipmentAttachmentAdded -> state.equipmentAttachments.getOrPut(p.attachmentId) {
                // Uses the same first-wins insertion, keyed by attachment id.
                EquipmentAttachmentRow(
                    p.attachmentId,
                    p.equipmentId,
                    p.sha256,
                    p.mime,
                    p.fileName,
                    p.sizeBytes,
                    p.category.lname(),
                    p.addedAtMs,
                )
            }
            is MaintenanceRuleAdded -> state.maintenanceRules.getOrPut(p.ruleId) {
                // The trigger set is the union of the listed triggers and the four boolean flags.
                // For example, triggers [BEFORE_USE] with afterUse = true gives {BEFORE_USE,
                // AFTER_USE}.
                val triggers = buildSet {
                    addAll(p.triggers)
                    if (p.beforeUse) add(MaintenanceTrigger.BEFORE_USE)
                    if (p.afterUse) add(MaintenanceTrigger.AFTER_USE)
                    if (p.onDamage) add(MaintenanceTrigger.ON_DAMAGE)
                    if (p.asNeeded) add(MaintenanceTrigger.AS_NEEDED)
                }
                // The four booleans are recomputed from the merged set, so a flag reads true if
                // either the list or the original flag named it. A rule with no series id is its
                // own series.
                MaintenanceRuleRow(
                    p.ruleId,
                    p.seriesId ?: p.ruleId,
                    p.equipmentId,
                    p.title,
                    p.component,
                    p.operation,
                    p.initialHourThresholds,
                    hourInterval = p.hourInterval,
                    hourIntervalAnchor = p.hourIntervalAnchor,
                    calendarIntervalMonths = p.calendarIntervalMonths,
                    triggers = triggers,
                    beforeUse = MaintenanceTrigger.BEFORE_USE in triggers,
                    afterUse = MaintenanceTrigger.AFTER_USE in triggers,
                    onDamage = MaintenanceTrigger.ON_DAMAGE in triggers,
                    asNeeded = MaintenanceTrigger.AS_NEEDED in triggers,
                    serviceCenterOnly = p.serviceCenterOnly,
                    action = p.action,
                    note = p.note,
                    templateId = p.templateId,
                    templateVersion = p.templateVersion,
                    templateRuleKey = p.templateRuleKey,
                    customized = p.customized,
                    sourceType = p.sourceType,
                    sourceTitle = p.sourceTitle,
                    sourceDocumentAttachmentId = p.sourceDocumentAttachmentId,
                    sourceDocumentSha256 = p.sourceDocumentSha256,
                    sourcePage = p.sourcePage,
                    sourceNote = p.sourceNote,
                    sourceConflict = p.sourceConflict,
                    sourceConflictNote = p.sourceConflictNote,
                    replacesRuleId = p.replacesRuleId,
                )
            }
            is EquipmentUsageStarted -> usageSession(p.sessionId, p.equipmentId).startedAtMs.set(p.startedAtMs, k)
            is EquipmentUsageStopped -> usageSession(p.sessionId, p.equipmentId).apply {
                // Stop fields are written apart from the start time, so a stop may arrive before
                // its start; whichever event comes first creates the session.
                stoppedAtMs.set(p.stoppedAtMs, k)
                stopReason.set(p.reason.lname(), k)
            }
            is MaintenancePerformed -> state.maintenanceRecords.getOrPut(p.recordId) {
                // Rows are first-wins by record id, and a negative hour reading at service is
                // clamped to 0.0.
                MaintenanceRecordRow(
                    p.recordId,
                    p.equipmentId,
                    p.ruleId,
                    p.performedOn,
                    p.hoursAtService.coerceAtLeast(0.0),
                    p.note,
                )
            }
            is PhotoAdded -> state.photos.getOrPut(p.photoId) {
                // Unlike observations, harvests and measurements, a photo event with no plant id
                // on the envelope does not throw; the row gets a blank plant id instead.
                PhotoRow(
                    p.photoId,
                    e.plantId ?: "",
                    p.sha256,
                    p.mime,
                    p.width,
                    p.height,
                    p.takenAtMs,
                    p.note,
                    p.purpose.lname(),
                    p.visibility
                )
            }
            is ObservationAdded -> state.observations.getOrPut(p.observationId) {
                // The envelope plant id is required, and !! throws without it; the garden id is
                // copied as it is and may be null.
                ObservationRow(
                    p.observationId,
                    e.plantId!!,
                    e.gardenId,
                    p.category.lname(),
                    p.title,
                    p.diseaseId,
                    p.treatmentIds,
                    p.description,
                    p.severity?.lname(),
                    p.observedOn,
                    p.photoIds,
                    p.batchId,
                    p.visibility
                )
            }
            is HarvestRecorded -> state.harvests.getOrPut(p.harvestId) {
                // Rows are keyed by harvest id and first-wins; the plant id comes from the
                // envelope and must be present.
                HarvestRow(
                    p.harvestId,
                    e.plantId!!,
                    p.year,
                    p.amount,
                    p.unit.lname(),
                    p.harvestedOn,
                    p.note,
                    p.visibility
                )
            }
            is MeasurementRecorded -> state.measurements.getOrPut(p.measurementId) {
                // Measurements have the same envelope plant-id requirement as harvests.
                MeasurementRow(
                    p.measurementId,
                    e.plantId!!,
                    p.metric.lname(),
                    p.value,
                    p.measuredOn,
                    p.refHeightCm,
                    p.note
                )
            }
            is TaskBatchCreated -> state.taskBatches.getOrPut(p.batchId) {
                // The batch keeps its selector and plan fields as sent; its garden id may be null.
                TaskBatchRow(
                    p.batchId,
                    e.gardenId,
                    p.title,
                    p.kind.lname(),
                    p.scheduledOn,
                    p.recurrence,
                    p.treatmentIds,
                    p.treatmentAmount,
                    p.recipeId,
                    p.waterL,
                    p.selector
                )
            }
            is ObservationBatchCreated -> state.observationBatches.getOrPut(p.batchId) {
                ObservationBatchRow(
                    p.batchId,
                    e.gardenId,
                    p.category.lname(),
                    p.title,
                    p.severity?.lname(),
                    p.observedOn,
                    p.selector
                )
            }
            is TaskPlanned -> task(p.taskId, e).apply {
                // TaskPlanned writes every plan field but leaves status alone; TaskDone or
                // TaskSkipped may already have created the task and set the status.
                kind.set(p.kind.lname(), k); title.set(p.title, k)
                treatmentIds.set(p.treatmentIds, k); recipeId.set(p.recipeId, k)
                waterL.set(p.waterL, k)
                treatmentAmount.set(p.treatmentAmount, k)
                scheduledOn.set(p.scheduledOn, k)
                // A task without an explicit series id is its own series.
                recurrence.set(p.recurrence, k); seriesId.set(p.seriesId ?: p.taskId, k)
                assigneeUserId.set(p.assigneeUserId, k)
                batchId.set(p.batchId, k); note.set(p.note, k)
            }
            is TaskDone -> task(p.taskId, e).status.set(
                TaskStatusValue(TaskStatus.DONE, p.doneOn, p.doneBy, p.note), k
            )
            is TaskSkipped -> task(p.taskId, e).status.set(
                TaskStatusValue(TaskStatus.SKIPPED, note = p.reason), k
            )
            is DiseasePhotoSuggested -> state.photoSuggestions.getOrPut(p.photoId) { "disease" to p.diseaseId }
            is RecordVoided -> {
                // Max by event key: a record may be voided more than once. The latest
                // recordedAtMs per target is kept as well.
                val tgt = p.targetType to p.targetId
                val cur = state.voided[tgt]
                // The EventKey comparison picks the winner, so an older void applied later does
                // not replace the stored key.
                if (cur == null || k > cur) state.voided[tgt] = k
                // Long.MIN_VALUE seeds the comparison, so the first recordedAtMs seen for a target
                // is always taken.
                state.voidedRecordedAtMs[tgt] = maxOf(state.voidedRecordedAtMs[tgt] ?: Long.MIN_VALUE, e.recordedAtMs)
            }
        }
    }

    // --- helpers ---
    private fun garden(id: String) = state.gardens.getOrPut(id) { GardenState(id) }
    /**
     * User rows are global and keyed only by user id.
     */
    private fun user(id: String) = state.users.getOrPut(id) { UserState(id) }
    /**
     * Membership is keyed by the (garden, user) pair, so the same user has a separate role and
     * removed flag in each garden.
     */
    private fun member(g: String, u: String) = state.members.getOrPut(g to u) { MemberState(g, u) }
    /**
     * The garden id is set from the first event that carries one and is never changed after that.
     * For example, if a status event with no garden creates the plant, a later registration in
     * garden G fills in G.
     */
    private fun plant(id: String, gardenId: String?) =
        state.plants.getOrPut(id) { PlantState(id) }.also { if (it.gardenId == null) it.gardenId = gardenId }

    /**
     * Equipment follows the same first-non-null garden rule as plants.
     */
    private fun equipment(id: String, gardenId: String?) =
        state.equipment.getOrPut(id) { EquipmentState(id) }
            .also { if (it.gardenId == null) it.gardenId = gardenId }

    /**
     * The equipment id is fixed by whichever session event arrives first; a later event that names
     * other equipment does not change it.
     */
    private fun usageSession(id: String, equipmentId: String) =
        state.equipmentUsageSessions.getOrPut(id) { EquipmentUsageSessionState(id, equipmentId) }

    /**
     * A task's plant and garden ids are filled from the first event that has them, because done or
     * skipped events can create the task before it is planned.
     */
    private fun task(id: String, e: Event) =
        state.tasks.getOrPut(id) { TaskState(id) }.also {
            if (it.plantId == null) it.plantId = e.plantId
            if (it.gardenId == null) it.gardenId = e.gardenId
        }

    /**
     * Reference-table entry: created on first sight (global when originGardenId is null).
     * A global event for an existing private entry promotes it via promoteIfGlobal.
     */
    private fun ref(
        map: MutableMap<String, RefEntry>,
        id: String,
        originGardenId: String?,
        k: EventKey,
        vararg fields: Pair<String, JsonElement>
    ) {
        // The origin garden is fixed by the first event seen for this id.
        val entry = map.getOrPut(id) { RefEntry(id, originGardenId) }
        entry.promoteIfGlobal(originGardenId)
        // Fields from garden-scoped events pass isGlobal = false, while global events (null
        // origin) pass true. The field rule that isGlobal governs lives in RefEntry.set. A
        // JsonNull value is passed as null, which is how an Added event with a missing optional
        // field and an Updated event that removes a field end up writing the same thing.
        for ((f, v) in fields) entry.set(f, v.orNull(), k, isGlobal = originGardenId == null)
    }

    /**
     * Works like ref, but the fields come straight from the update's JSON object, so every key it
     * contains, known or not, is written to the entry.
     */
    private fun refUpdate(
        map: MutableMap<String, RefEntry>,
        id: String,
        originGardenId: String?,
        fields: JsonObject,
        k: EventKey
    ) {
        // An update for an unseen id creates the entry, so an update that arrives before its Added
        // event is still recorded.
        val entry = map.getOrPut(id) { RefEntry(id, originGardenId) }
        entry.promoteIfGlobal(originGardenId)
        // Each field follows the same isGlobal rule and JsonNull-to-null conversion as in ref.
        for ((f, v) in fields) entry.set(f, v.orNull(), k, isGlobal = originGardenId == null)
    }

    /**
     * Null becomes JsonNull so that ref can turn it back into null with orNull; an absent optional
     * value and an explicit null end up the same.
     */
    private fun String?.js(): JsonElement = if (this == null) JsonNull else JsonPrimitive(this)
    /**
     * Only a JSON null maps to null; strings, numbers, booleans, objects and arrays pass through
     * unchanged.
     */
    private fun JsonElement.orNull() = if (this is JsonNull) null else this
    /**
     * Numbers and booleans also yield their text, while JsonNull, objects and arrays yield null.
     */
    private fun JsonElement.strOrNull() = (this as? JsonPrimitive)?.contentOrNull
}
