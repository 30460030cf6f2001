/*
 * Holds the whole projection as mutable maps of entities keyed by id, filled by applying events in
 * log order. Voiding never deletes a row: it is recorded separately in `voided` (with an optional
 * registration time), and each query filters by `isVoided`. `photoBlobReferences` sorts blob
 * hashes into still-referenced and only-voided-referenced ones. The equipment helpers derive hours
 * and the open session from session rows. `dump` renders every map into a text snapshot sorted by
 * key, so the output does not depend on insertion order.
 */
package ru.bramefen.sad.core.projection

import ru.bramefen.sad.core.event.EventKey
import ru.bramefen.sad.core.event.Visibility
import ru.bramefen.sad.core.event.VoidTargetType

/**
 * Полное состояние проекции. Цикл «придумал сущность → добавил поле сюда →
 * добавил reducer → добавил секцию в [dump]».
 *
 * Сущности — `Map` по id, в порядке вставки.
 *
 * Мутабельный, как и reducers в целом — проекция это результат
 * последовательного применения в порядке лога, не персистентное дерево.
 */
class ProjectionState {
    val gardens = mutableMapOf<String, GardenState>()
    val users = mutableMapOf<String, UserState>()

    val members = mutableMapOf<Pair<String, String>, MemberState>()

    val species = mutableMapOf<String, RefEntry>()
    val cultivars = mutableMapOf<String, RefEntry>()
    val rootstocks = mutableMapOf<String, RefEntry>()
    val diseases = mutableMapOf<String, RefEntry>()
    val treatments = mutableMapOf<String, RefEntry>()
    val zones = mutableMapOf<String, RefEntry>()
    val nurseries = mutableMapOf<String, RefEntry>()
    val recipes = mutableMapOf<String, RecipeState>()

    /** LWW остатки по составному ключу. */
    val stocks = mutableMapOf<Pair<String?, String>, LwwCell<Double>>()

    val plants = mutableMapOf<String, PlantState>()
    val tags = mutableMapOf<String, TagState>()
    val equipment = mutableMapOf<String, EquipmentState>()
    val equipmentTags = mutableMapOf<String, EquipmentTagState>()
    val maintenanceRules = mutableMapOf<String, MaintenanceRuleRow>()
    val equipmentUsageSessions = mutableMapOf<String, EquipmentUsageSessionState>()
    val maintenanceRecords = mutableMapOf<String, MaintenanceRecordRow>()
    val equipmentPhotos = mutableMapOf<String, EquipmentPhotoRow>()
    val equipmentAttachments = mutableMapOf<String, EquipmentAttachmentRow>()
    val photos = mutableMapOf<String, PhotoRow>()
    val tasks = mutableMapOf<String, TaskState>()

    val taskBatches = mutableMapOf<String, TaskBatchRow>()
    val observations = mutableMapOf<String, ObservationRow>()
    val observationBatches = mutableMapOf<String, ObservationBatchRow>()

    val harvests = mutableMapOf<String, HarvestRow>()
    val measurements = mutableMapOf<String, MeasurementRow>()

    /** photoId → (targetKind, targetId). */
    val photoSuggestions = mutableMapOf<String, Pair<String, String>>()

    /** (targetKind, targetId) → ключ события аннулирования. */
    val voided = mutableMapOf<Pair<VoidTargetType, String>, EventKey>()

    /** Вре́мя регистрации аннулирования, когда оно известно; иначе используется `occurredAtMs` события. */
    val voidedRecordedAtMs = mutableMapOf<Pair<VoidTargetType, String>, Long>()

    /**
     * Only the presence of the key matters; the stored event key is not inspected here.
     */
    fun isVoided(type: VoidTargetType, id: String): Boolean = voided.containsKey(type to id)

    /**
     * Хэши, на которые ссылается хотя бы одна не аннулированная сущность, и для остальных хэшей —
     * самое позднее время аннулирования среди ссылающихся сущностей.
     */
    fun photoBlobReferences(): PhotoBlobReferences {
        // A hash ends up in `active` if any referencing row is unvoided; otherwise it goes to
        // `latestVoid` with the newest void time among all its references.
        val active = mutableSetOf<String>()
        val latestVoid = mutableMapOf<String, Long>()
        fun add(sha: String, vararg references: Pair<VoidTargetType, String>) {
            // A row counts as voided if any of its references is voided. For equipment files that
            // includes the owning equipment. The time comes from `voidedRecordedAtMs`, falling
            // back to the void event's `occurredAtMs`. Example: photo voided at 100 and its
            // equipment voided at 300 gives 300.
            val voids = references.mapNotNull { key -> voided[key]?.let { key to (voidedRecordedAtMs[key] ?: it.occurredAtMs) } }
            // When several rows share a hash, `maxOf` keeps the latest void time seen so far
            // across them.
            if (voids.isEmpty()) active += sha else latestVoid[sha] = maxOf(latestVoid[sha] ?: Long.MIN_VALUE, voids.maxOf { it.second })
        }
        photos.values.forEach { add(it.sha256, VoidTargetType.PHOTO to it.id) }
        equipmentPhotos.values.forEach { add(it.sha256, VoidTargetType.EQUIPMENT_PHOTO to it.id, VoidTargetType.EQUIPMENT to it.equipmentId) }
        equipmentAttachments.values.forEach { add(it.sha256, VoidTargetType.EQUIPMENT_ATTACHMENT to it.id, VoidTargetType.EQUIPMENT to it.equipmentId) }
        // Needed because a hash may reach `latestVoid` from one row before another, unvoided row
        // adds it to `active`. Removing it here keeps each hash in exactly one of the two results.
        // Example: a voided photo and a live equipment photo with the same sha end up only in
        // `active`.
        active.forEach(latestVoid::remove)
        return PhotoBlobReferences(active, latestVoid)
    }

    /** Текущее фото растения — LWW по `takenAtMs`, ничья — по id (детерминированно). */
    fun currentPhotoId(plantId: String): String? = photos.values
        .filter { it.plantId == plantId && it.purpose == "plant" && !isVoided(VoidTargetType.PHOTO, it.id) }
        .maxWithOrNull(compareBy({ it.takenAtMs }, { it.id }))?.id

    /**
     * Only public, unvoided harvests are counted. The result is year → unit → summed amount, with
     * units kept separate and not converted. Example: 1.5 kg and 2.0 kg in 2023 plus 3 pcs give
     * {2023: {kg: 3.5, pcs: 3.0}}.
     */
    fun harvestByYear(plantId: String): Map<Int, Map<String, Double>> = harvests.values
        .filter { it.plantId == plantId && it.visibility == Visibility.PUBLIC && !isVoided(VoidTargetType.HARVEST, it.id) }
        .groupBy { it.year }
        .mapValues { (_, rows) -> rows.groupBy { it.unit }.mapValues { (_, u) -> u.sumOf { it.amount } } }

    /** Растение, к которому сейчас привязан тег, или null. */
    fun resolveTag(tagUid: String): String? = tags[tagUid]?.activePlantId()

    /**
     * Returns null for an unknown tag as well as for a tag with no active equipment.
     */
    fun resolveEquipmentTag(tagUid: String): String? = equipmentTags[tagUid]?.activeEquipmentId()

    /**
     * Начальные часы плюс длительность всех сессий; незавершённая считается до [nowMs],
     * каждая сессия ограничена [MAX_USAGE_SESSION_MS].
     */
    fun equipmentHours(equipmentId: String, nowMs: Long): Double {
        // A missing equipment row or missing initial hours gives 0. A negative value is clamped to
        // 0.
        val initial = equipment[equipmentId]?.initialHours?.value?.coerceAtLeast(0.0) ?: 0.0
        val running = equipmentUsageSessions.values.filter { it.equipmentId == equipmentId }.sumOf {
            // A session without a start contributes nothing.
            val start = it.startedAtMs.value ?: return@sumOf 0L
            // An unfinished session runs up to `nowMs`.
            val end = it.stoppedAtMs.value ?: nowMs
            (end.coerceAtLeast(start) - start).coerceAtMost(MAX_USAGE_SESSION_MS)
        }
        // Converts milliseconds to hours (3,600,000 ms per hour).
        return initial + running / 3_600_000.0
    }

    /**
     * Among sessions that are started but not stopped, the one with the latest start is returned;
     * with none open the result is null.
     */
    fun activeEquipmentSession(equipmentId: String): EquipmentUsageSessionState? =
        equipmentUsageSessions.values
            .filter { it.equipmentId == equipmentId && it.startedAtMs.value != null && it.stoppedAtMs.value == null }
            .maxByOrNull { it.startedAtMs.value ?: Long.MIN_VALUE }

    /**
     * Voided rows stay in the output with a `voided=` flag rather than being hidden. The `users`
     * section prints password hashes.
     */
    fun dump(): String = buildString {
        section("gardens", gardens) {
            "name=${it.name.value} location=${it.location.value} geo=${it.geo.value} " +
                "owner=${it.ownerId.value} climate=${it.climate.value}"
        }
        section("users", users) {
            "login=${it.login.value} hash=${it.passwordHash.value} name=${it.displayName.value}"
        }
        section("members", members) { "role=${it.role.value} removed=${it.removed.value}" }
        // All reference maps share one renderer that prints their free-form fields sorted by field
        // name.
        listOf(
            "species" to species,
            "cultivars" to cultivars,
            "rootstocks" to rootstocks,
            "diseases" to diseases,
            "treatments" to treatments,
            "zones" to zones,
            "nurseries" to nurseries,
        ).forEach { (label, map) ->
            section(label, map) { e ->
                "garden=${e.gardenId} " + e.fields.entries.sortedBy { it.key }
                    .joinToString(" ") { (k, v) -> "$k=${v.value}" }
            }
        }
        section("plants", plants) {
            "garden=${it.gardenId} kind=${it.kind.value} species=${it.speciesId.value} " +
                "cultivar=${it.cultivarId.value} rootstock=${it.rootstockId.value} " +
                "nursery=${it.nurseryId.value} acquired=${it.acquiredOn.value} " +
                "planted=${it.plantedOn.value} age0=${it.ageAtPlanting.value} " +
                "loc=${it.location.value} note=${it.note.value} status=${it.status.value} " +
                "photo=${currentPhotoId(it.id)}"
        }
        section("equipment", equipment) {
            "garden=${it.gardenId} registered=${it.registeredAtMs.value} name=${it.name.value} kind=${it.kind.value} " +
                "power=${it.powerType.value} engine=${it.engineType.value} " +
                "capabilities=${it.capabilities.value.sortedBy { c -> c.name }} model=${it.model.value} " +
                "initial=${it.initialHours.value} ratio=${it.fuelPetrolParts.value}:${it.fuelOilParts.value} status=${it.status.value}"
        }
        // Tag sections print the currently resolved target instead of the tag's stored state, so
        // they bypass `section`.
        appendLine("[equipmentTags]")
        equipmentTags.entries.sortedBy { it.key }.forEach { appendLine("${it.key} -> ${it.value.activeEquipmentId()}") }
        section("maintenanceRules", maintenanceRules) { it.toString() }
        section("equipmentUsageSessions", equipmentUsageSessions) {
            "equipment=${it.equipmentId} start=${it.startedAtMs.value} stop=${it.stoppedAtMs.value} reason=${it.stopReason.value}"
        }
        section("maintenanceRecords", maintenanceRecords) { it.toString() }
        section("equipmentPhotos", equipmentPhotos) { "$it voided=${isVoided(VoidTargetType.EQUIPMENT_PHOTO, it.id)}" }
        section("equipmentAttachments", equipmentAttachments) { "$it voided=${isVoided(VoidTargetType.EQUIPMENT_ATTACHMENT, it.id)}" }
        appendLine("[tags]")
        tags.entries.sortedBy { it.key }.forEach { appendLine("${it.key} -> ${it.value.activePlantId()}") }
        section("photos", photos) { "$it voided=${isVoided(VoidTargetType.PHOTO, it.id)}" }
        section("tasks", tasks) {
            // This local shadows the `voided` map inside the lambda.
            val voided = isVoided(VoidTargetType.TASK, it.id)
            "plant=${it.plantId} garden=${it.gardenId} kind=${it.kind.value} " +
                "title=${it.title.value} treat=${it.treatmentIds.value} recipe=${it.recipeId.value} water=${it.waterL.value} amount=${it.treatmentAmount.value} on=${it.scheduledOn.value} " +
                "rrule=${it.recurrence.value} series=${it.seriesId.value} assignee=${it.assigneeUserId.value} " +
                "batch=${it.batchId.value} note=${it.note.value} " +
                "status=${it.status.value} voided=$voided"
        }
        section("recipes", recipes) { "garden=${it.gardenId} name=${it.name.value} water=${it.waterL.value} items=${it.items.value} note=${it.note.value}" }
        appendLine("[stocks]")
        // Sorted by the pair's string form, matching `section`.
        stocks.entries.sortedBy { it.key.toString() }.forEach { appendLine("${it.key} = ${it.value.value}") }
        appendLine("[photoSuggestions]")
        photoSuggestions.entries.sortedBy { it.key }.forEach { appendLine("${it.key} = ${it.value}") }
        section("taskBatches", taskBatches) { "$it" }
        section("observations", observations) { "$it voided=${isVoided(VoidTargetType.OBSERVATION, it.id)}" }
        section("observationBatches", observationBatches) { "$it" }
        section("harvests", harvests) { "$it voided=${isVoided(VoidTargetType.HARVEST, it.id)}" }
        section("measurements", measurements) { "$it voided=${isVoided(VoidTargetType.MEASUREMENT, it.id)}" }
    }

    /**
     * Keys are sorted by `toString`, so the order is lexical, not numeric: "10" comes before "9".
     */
    private fun <V> StringBuilder.section(name: String, map: Map<*, V>, render: (V) -> String) {
        appendLine("[$name]")
        map.entries.sortedBy { it.key.toString() }.forEach { e -> appendLine("${e.key} = ${render(e.value)}") }
    }

    companion object {
        /**
         * The per-session cap on counted usage: 8 hours, which is 28,800,000 ms.
         */
        const val MAX_USAGE_SESSION_MS = 8L * 60L * 60L * 1_000L
    }
}
