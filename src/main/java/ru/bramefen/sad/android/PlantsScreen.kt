/*
 * Lists a user's plants and equipment and lets the user register plants and equipment or edit a
 * plant. Each composable reads repo.projector.state and subscribes to repo.revision, so every
 * emitted event causes a fresh read and recomposition. Edits are kept in remembered local state,
 * checked on every recomposition, and turned into core events only when Save is pressed. The
 * events go out through repo.emit together with the garden id. Editors finish by calling onDone
 * with the new or edited id, or with null on cancel. The list screen only navigates, through
 * onOpen with a Screen destination.
 */
package ru.bramefen.sad.android

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import java.time.LocalDate
import kotlinx.coroutines.delay
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.event.EquipmentRegistered
import ru.bramefen.sad.core.event.EquipmentTagAssigned
import ru.bramefen.sad.core.event.MaintenanceRuleAdded
import ru.bramefen.sad.core.event.MaintenanceTrigger
import ru.bramefen.sad.core.event.PlantKind
import ru.bramefen.sad.core.event.PlantLocation
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantStatus
import ru.bramefen.sad.core.event.PlantUpdated
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.VoidTargetType
import ru.bramefen.sad.core.maintenance.BundledMaintenanceCatalog
import ru.bramefen.sad.core.maintenance.ResolvedMaintenanceCatalog
import ru.bramefen.sad.core.projection.EquipmentState
import ru.bramefen.sad.core.sync.wireJson

/**
 * Вкладка «Растения»: сезонные работы месяца, поиск и список растений активных садов, техника сада.
 * Погибшие и архивные растения скрыты, пока не отмечена галочка «умершие».
 */
@Composable
fun PlantsScreen(repo: Repo, onOpen: (Screen) -> Unit) {
    // Reading the revision makes this composable recompose after each repo change; the projector
    // state below is then read again on that pass.
    val revision = repo.revision.collectAsState().value
    val st = repo.projector.state
    val query = remember { mutableStateOf("") }
    val showDead = remember { mutableStateOf(false) }
    val gardens = repo.activeGardens
    val today = LocalDate.now()
    // Care suggestions are recomputed only when the revision or the set of active gardens changes;
    // the month and year come from today's date at that point.
    val suggestions = remember(revision, gardens) { careSuggestions(st, gardens, today.monthValue, today.year) }
    // A plant is listed if it belongs to an active garden and, unless "умершие" is ticked, has
    // GROWING status. Its display title is then matched against the trimmed query, ignoring case,
    // and a blank query keeps every plant. For example, the query " ябл " becomes "ябл" and
    // matches any title containing "Ябл". The result is sorted by title with compareRussianText.
    val plants = st.plants.values
        .filter { it.gardenId in gardens && (showDead.value || it.status.value == PlantStatus.GROWING) }
        .map { it to plantTitle(st, it) }
        .filter { query.value.isBlank() || it.second.contains(query.value.trim(), ignoreCase = true) }
        .sortedWith { a, b -> compareRussianText(a.second, b.second) }
    // Voided equipment is left out. A missing name sorts as an empty string, so unnamed equipment
    // comes first.
    val equipment = st.equipment.values
        .filter { it.gardenId in gardens && !st.isVoided(VoidTargetType.EQUIPMENT, it.id) }
        .sortedWith { a, b -> compareRussianText(a.name.value ?: "", b.name.value ?: "") }
    LazyColumn(
        modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        // The seasonal suggestions are the first list item and get their own 6 dp spacing, tighter
        // than the 8 dp between list items.
        item { Column(verticalArrangement = Arrangement.spacedBy(6.dp)) { CareSuggestionsSection(repo, suggestions) } }
        item {
            OutlinedTextField(
                value = query.value,
                onValueChange = { query.value = it },
                label = { Text("Поиск") },
                singleLine = true,
                modifier = Modifier.fillMaxWidth(),
            )
        }
        item {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Checkbox(checked = showDead.value, onCheckedChange = { showDead.value = it })
                Text("умершие")
            }
        }
        // Also shown when plants exist but the query or the dead filter hides all of them.
        if (plants.isEmpty()) item { Text("Растений нет", color = MaterialTheme.colorScheme.onSurfaceVariant) }
        items(plants.size) { i ->
            val (plant, title) = plants[i]
            // A tap opens the plant's passport by id; the card shows only the computed title.
            Card(onClick = { onOpen(Screen.Passport(plant.id)) }, modifier = Modifier.fillMaxWidth()) {
                Text(title, modifier = Modifier.padding(12.dp))
            }
        }
        // The "Техника" heading appears only when at least one non-voided item of equipment is in
        // the active gardens.
        if (equipment.isNotEmpty()) item { Text("Техника", style = MaterialTheme.typography.titleMedium) }
        items(equipment.size) { i ->
            EquipmentListItemContent(i, equipment, repo) { onOpen(Screen.EquipmentPassport(it.id)) }
        }
    }
}

/** Карточка техники в списке: название, тип, статус и число пунктов ТО к выполнению. */
@Composable
internal fun ColumnScope.EquipmentListCardContent(e: EquipmentState, repo: Repo, due: Int) {
    Column(modifier = Modifier.padding(12.dp)) {
        // Unnamed equipment falls back to the caption "Техника".
        Text(e.name.value ?: "Техника", style = MaterialTheme.typography.titleMedium)
        // The kind label comes from the pair in equipmentKindOptions whose key equals the enum
        // name in lower case. With no kind, or no matching pair, the label is null and is dropped.
        val kind = equipmentKindOptions.firstOrNull { it.first == e.kind.value?.name?.lowercase() }?.second
        // listOfNotNull drops missing parts, so with no kind label the line holds only the status
        // label, and the parts never end up with a stray " · ".
        Text(listOfNotNull(kind, equipmentStatusLabel(e.status.value)).joinToString(" · "), style = MaterialTheme.typography.bodySmall)
        // Shown only for a positive count, in the error colour; zero hides the line.
        if (due > 0) Text("Пора обслужить: $due", color = MaterialTheme.colorScheme.error)
    }
}

/**
 * Выбор из списка с пунктом «Другое», который открывает поле для своего значения. Значение не из
 * списка без «Другое» (например, из профиля модели) показывается в поле как есть.
 */
@Composable
internal fun EquipmentValuePicker(
    label: String,
    options: List<String>,
    value: String,
    isOtherSelected: Boolean,
    onOtherSelected: (Boolean) -> Unit,
    onValueChanged: (String) -> Unit,
) {
    // Each option serves as its own key and label, and the OTHER_KEY sentinel adds "Другое" at the
    // end. While custom mode is on, the sentinel is the selection, so the dropdown shows "Другое"
    // and not the typed value.
    EnumDropdown(
        label = label,
        options = options.map { it to it } + (OTHER_KEY to "Другое"),
        selected = if (isOtherSelected) OTHER_KEY else value,
        onSelected = { key ->
            onOtherSelected(key == OTHER_KEY)
            if (key != OTHER_KEY) onValueChanged(key)
        },
    )
    // The free-text field exists only in custom mode and writes straight into the same value.
    if (isOtherSelected) {
        OutlinedTextField(
            value = value,
            onValueChange = onValueChanged,
            label = { Text("$label: своё значение") },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().bringIntoViewAfterIme(),
        )
    }
}

/**
 * The sentinel can clash with a real option only if an option is literally "__other__".
 */
private const val OTHER_KEY = "__other__"

/** Кнопки «Отмена» / «Сохранить» внизу редактора. */
@Composable
private fun EditorButtons(canSave: Boolean, onCancel: () -> Unit, onSave: () -> Unit) {
    // Buttons are right-aligned. Save is disabled while canSave is false, and Cancel is always
    // enabled.
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
    ) {
        OutlinedButton(onClick = onCancel) { Text("Отмена") }
        Button(onClick = onSave, enabled = canSave) { Text("Сохранить") }
    }
}

/**
 * Регистрация растения (plantId == null) или правка существующего. Новое растение записывается как
 * PlantRegistered (и TagAssigned, если редактор открыт с неизвестной метки), правка — PlantUpdated
 * только с изменёнными полями.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PlantEditor(repo: Repo, plantId: String?, tagUid: String?, onDone: (String?) -> Unit) {
    // The value is discarded; the call only ties this editor to repo revisions so that st is read
    // again.
    repo.revision.collectAsState().value
    val st = repo.projector.state
    // If plantId is null or unknown to the projection, old is null, opened below is also null, and
    // saving registers a new plant.
    val old = plantId?.let { st.plants[it] }
    // Garden comes from the existing plant, otherwise from repo.writeGarden(). Null blocks saving
    // and shows the "Нет сада для записи" warning.
    val gardenId = old?.gardenId ?: repo.writeGarden()
    val loc = old?.location?.value
    // The card as it was when the editor opened: only fields changed here since then are sent, so
    // edits of other fields made meanwhile (e.g. synced from another phone) are kept.
    val opened = remember {
        // PlantRegistered serves only as a snapshot holder here. remember has no keys, so the
        // snapshot is fixed on the first composition and later revisions do not refresh it.
        old?.run {
            PlantRegistered(id, kind.value, speciesId.value, cultivarId.value, rootstockId.value, nurseryId.value,
                acquiredOn.value, plantedOn.value, ageAtPlanting.value, loc, note.value)
        }
    }
    // Every form field is seeded once from the plant as it was on opening; later repo changes do
    // not overwrite what the user is typing.
    val speciesId = remember { mutableStateOf(old?.speciesId?.value) }
    val cultivarId = remember { mutableStateOf(old?.cultivarId?.value) }
    val rootstockId = remember { mutableStateOf(old?.rootstockId?.value) }
    val nurseryId = remember { mutableStateOf(old?.nurseryId?.value) }
    val acquiredOn = remember { mutableStateOf(old?.acquiredOn?.value.orEmpty()) }
    // Age is shown formatted with gardenDecimal and parsed back below, accepting a comma.
    val ageAtPlanting = remember { mutableStateOf(old?.ageAtPlanting?.value?.gardenDecimal().orEmpty()) }
    val note = remember { mutableStateOf(old?.note?.value.orEmpty()) }
    val zoneId = remember { mutableStateOf(loc?.zoneId) }
    val row = remember { mutableStateOf(loc?.row.orEmpty()) }
    val slot = remember { mutableStateOf(loc?.slot?.toString().orEmpty()) }
    // Holds "age", "note" or null; the effect below reacts to the first two only.
    val focusedAdditionalField = remember { mutableStateOf<String?>(null) }
    val ageBringIntoView = remember { BringIntoViewRequester() }
    val noteBringIntoView = remember { BringIntoViewRequester() }
    // The focused field of the card is scrolled into view once the keyboard has settled.
    LaunchedEffect(focusedAdditionalField.value) {
        // Any other key ends the effect without scrolling. A new key restarts the effect and
        // cancels a pending delay, so only the last focused field is scrolled.
        val requester = when (focusedAdditionalField.value) {
            "age" -> ageBringIntoView
            "note" -> noteBringIntoView
            else -> return@LaunchedEffect
        }
        // The 300 ms wait lets the keyboard finish opening before the request.
        delay(300)
        requester.bringIntoView()
    }

    // A comma counts as a decimal point, so "1,5" gives 1.5. A blank field means no age and is
    // valid, while text that does not parse or a negative number is invalid.
    val age = ageAtPlanting.value.replace(',', '.').toDoubleOrNull()
    val ageInvalid = ageAtPlanting.value.isNotBlank() && (age == null || age < 0.0)
    // The row is trimmed and upper-cased and must then be a single Latin letter: "b" becomes "B"
    // and is valid, but "AB" or a Cyrillic letter is invalid. Blank means no row.
    val rowValue = row.value.trim().uppercase().ifEmpty { null }
    val rowInvalid = rowValue != null && !Regex("[A-Z]").matches(rowValue)
    // A slot must be a whole number from 1 to 99: "0", "100" and "2.5" are invalid, and blank
    // means no slot.
    val slotValue = slot.value.toIntOrNull()
    val slotInvalid = slot.value.isNotBlank() && (slotValue == null || slotValue !in 1..99)
    // All three checks and a known garden must pass; the Save button and the save guard below both
    // rely on this.
    val canSave = gardenId != null && !ageInvalid && !rowInvalid && !slotInvalid

    val save: () -> Unit = save@{
        // Repeats the check so that save does nothing even if it is called while the button is
        // disabled.
        if (!canSave) return@save
        // Geo and label of an existing location are kept.
        val location = (loc ?: PlantLocation()).copy(zoneId = zoneId.value, row = rowValue, slot = slotValue)
            .takeIf { it != PlantLocation() }
        val acquired = acquiredOn.value.trim().ifEmpty { null }
        val noteValue = note.value.trim().ifEmpty { null }
        if (opened == null) {
            // The new plant id is a UUID v7 built from the current time in milliseconds.
            val id = UuidGen.v7(System.currentTimeMillis())
            // The plant's kind follows its species.
            val kind = refField(st.species[speciesId.value], "kind")
                ?.let { runCatching { PlantKind.valueOf(it.uppercase()) }.getOrNull() }
            repo.emit(
                PlantRegistered(
                    id, kind, speciesId.value, cultivarId.value, rootstockId.value, nurseryId.value,
                    acquiredOn = acquired, ageAtPlanting = age, location = location, note = noteValue,
                ),
                gardenId, id,
            )
            // The tag is bound only after the plant has been registered, so it points at the id
            // emitted just above.
            if (tagUid != null) repo.emit(TagAssigned(tagUid, id), gardenId, id)
            onDone(id)
        } else {
            // A linked map keeps the fields in the order they are put, so the JSON keys follow the
            // code order.
            val fields = linkedMapOf<String, JsonElement>()
            // A field is sent only when its value on saving differs, by equals, from the snapshot
            // taken on opening. For example, changing only the note from "a" to "b" sends
            // {"note":"b"}. A field cleared to null is sent as JSON null.
            fun put(key: String, before: Any?, after: Any?, json: JsonElement) {
                if (before != after) fields[key] = json
            }
            put("species_id", opened.speciesId, speciesId.value, JsonPrimitive(speciesId.value))
            put("cultivar_id", opened.cultivarId, cultivarId.value, JsonPrimitive(cultivarId.value))
            put("rootstock_id", opened.rootstockId, rootstockId.value, JsonPrimitive(rootstockId.value))
            put("nursery_id", opened.nurseryId, nurseryId.value, JsonPrimitive(nurseryId.value))
            put("acquired_on", opened.acquiredOn, acquired, JsonPrimitive(acquired))
            // Age is compared as a Double, so retyping "1.50" for a stored 1.5 is no change.
            put("age_at_planting", opened.ageAtPlanting, age, JsonPrimitive(age))
            put("note", opened.note, noteValue, JsonPrimitive(noteValue))
            // The location is compared with the snapshot and sent as an object encoded with
            // wireJson, or as JsonNull when it was removed.
            put("location", opened.location, location,
                location?.let { wireJson.encodeToJsonElement(PlantLocation.serializer(), it) } ?: JsonNull)
            // With nothing changed, no event is emitted, but onDone still gets the plant id, so
            // the editor closes as after a save.
            if (fields.isNotEmpty()) repo.emit(PlantUpdated(JsonObject(fields)), gardenId, opened.plantId)
            onDone(opened.plantId)
        }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (gardenId == null) item { Text("Нет сада для записи", color = MaterialTheme.colorScheme.error) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Choosing a species clears a cultivar that belongs to another species.
                    // Clearing the species (null) keeps the cultivar.
                    RefPicker("Вид", st.species.values.toList(), speciesId.value) { id ->
                        speciesId.value = id
                        if (id != null && refField(st.cultivars[cultivarId.value], "species_id") != id) cultivarId.value = null
                    }
                    RefPicker(
                        "Сорт",
                        st.cultivars.values.filter { speciesId.value == null || refField(it, "species_id") == speciesId.value },
                        cultivarId.value,
                    ) { id ->
                        cultivarId.value = id
                        // Choosing a cultivar also sets the species to that cultivar's species
                        // when the cultivar has one.
                        refField(st.cultivars[id], "species_id")?.let { speciesId.value = it }
                    }
                }
            }
            item {
                Card(modifier = Modifier.fillMaxWidth()) {
                    // RegisterCardContent returns a content lambda, which is invoked here with the
                    // Card's ColumnScope. The state holders are passed in so the card edits this
                    // editor's fields directly.
                    RegisterCardContent(
                        st, repo, gardenId ?: "", ageInvalid, ageBringIntoView, noteBringIntoView,
                        rootstockId, nurseryId, acquiredOn, ageAtPlanting, focusedAdditionalField, note,
                    ).invoke(this)
                }
            }
            item { PlantPlacementItem(st, repo, gardenId ?: "", zoneId, rowInvalid, slotInvalid, row, slot) }
        }
        // Cancel reports null, so the caller can tell that nothing was saved.
        EditorButtons(canSave, onCancel = { onDone(null) }, onSave = save)
    }
}

/**
 * Регистрация техники: профиль модели из встроенного каталога, поля техники и встроенный регламент.
 * Записывается EquipmentRegistered, затем MaintenanceRuleAdded на каждое правило выбранного
 * регламента (и EquipmentTagAssigned, если редактор открыт с неизвестной метки).
 */
@Composable
fun EquipmentEditor(repo: Repo, tagUid: String?, onDone: (String?) -> Unit) {
    val catalog = BundledMaintenanceCatalog.catalog
    // With no writable garden, saving stays disabled and a warning is shown.
    val gardenId = repo.writeGarden()
    val name = remember { mutableStateOf("") }
    val manufacturer = remember { mutableStateOf("") }
    val model = remember { mutableStateOf("") }
    // New equipment starts as a petrol four-stroke lawn mower.
    val kind = remember { mutableStateOf(EquipmentKind.LAWN_MOWER) }
    val power = remember { mutableStateOf(EquipmentPowerType.PETROL) }
    val engineType = remember { mutableStateOf<CombustionEngineType?>(CombustionEngineType.FOUR_STROKE) }
    val fuel = remember { mutableStateOf("") }
    val oil = remember { mutableStateOf("") }
    val oilSpecification = remember { mutableStateOf("") }
    val fuelPetrolParts = remember { mutableStateOf("") }
    val fuelOilParts = remember { mutableStateOf("") }
    val battery = remember { mutableStateOf("") }
    // These flags record that the matching picker is in "Другое" mode with a typed value.
    val customFuel = remember { mutableStateOf(false) }
    val customOil = remember { mutableStateOf(false) }
    val customOilSpecification = remember { mutableStateOf(false) }
    val customBattery = remember { mutableStateOf(false) }
    // The bundled maintenance template is added by default; the user can opt out.
    val useTemplate = remember { mutableStateOf(true) }
    val showTemplatePreview = remember { mutableStateOf(false) }
    val hours = remember { mutableStateOf("") }
    val note = remember { mutableStateOf("") }

    // The catalog is resolved again on every recomposition from kind, power, engine type and the
    // manufacturer and model (blank counts as null). A null result means no capabilities, no
    // template rules and no preview.
    val catalogMatch = catalog.resolve(
        kind.value, power.value, engineType.value,
        manufacturer.value.ifBlank { null }, model.value.ifBlank { null },
    )
    val petrol = power.value == EquipmentPowerType.PETROL
    // Two-stroke counts only for petrol power, so changing power clears it without touching
    // engineType.
    val twoStroke = petrol && engineType.value == CombustionEngineType.TWO_STROKE
    // Hours must be digits with an optional "." or "," and one or two decimals: "120" and "12,5"
    // pass, while "12.345" and ".5" fail. Blank is allowed.
    val hoursInvalid = hours.value.isNotBlank() && !Regex("\\d+([.,]\\d{1,2})?").matches(hours.value)
    val ratioPetrol = fuelPetrolParts.value.replace(',', '.').toDoubleOrNull()
    val ratioOil = fuelOilParts.value.replace(',', '.').toDoubleOrNull()
    // The mix is optional, but once started both parts must be positive numbers.
    val ratioInvalid = twoStroke && (fuelPetrolParts.value.isNotBlank() || fuelOilParts.value.isNotBlank()) &&
        (ratioPetrol == null || ratioOil == null || ratioPetrol <= 0.0 || ratioOil <= 0.0)
    // A trimmed, non-blank name is the only required field.
    val canSave = gardenId != null && name.value.isNotBlank() && !hoursInvalid && !ratioInvalid

    val save: () -> Unit = save@{
        if (!canSave) return@save
        val now = System.currentTimeMillis()
        val id = UuidGen.v7(now)
        // Oil is recorded only for petrol equipment; a blank entry becomes null.
        val oilValue = oil.value.trim().ifEmpty { null }.takeIf { petrol }
        // Petrol-only fields become null for other power types. The oil entry is stored as
        // viscosity for engines that are not two-stroke and as oil type for two-stroke ones, and
        // the mix parts only for two-stroke. Blank hours become 0.0. Capabilities come from the
        // catalog match, or an empty list without one.
        repo.emit(
            EquipmentRegistered(
                id, name.value.trim(), kind.value, power.value,
                engineType = engineType.value.takeIf { petrol },
                capabilities = catalogMatch?.capabilities.orEmpty(),
                manufacturer = manufacturer.value.trim().ifEmpty { null },
                model = model.value.trim().ifEmpty { null },
                initialHours = hours.value.replace(',', '.').toDoubleOrNull() ?: 0.0,
                fuel = fuel.value.trim().ifEmpty { null }.takeIf { petrol },
                engineOilViscosity = oilValue.takeIf { !twoStroke },
                engineOilSpecification = oilSpecification.value.trim().ifEmpty { null }.takeIf { petrol },
                engineOilType = oilValue.takeIf { twoStroke },
                fuelPetrolParts = ratioPetrol.takeIf { twoStroke },
                fuelOilParts = ratioOil.takeIf { twoStroke },
                battery = battery.value.trim().ifEmpty { null },
                note = note.value.trim().ifEmpty { null },
            ),
            gardenId,
        )
        // Each template rule is a separate event, emitted after the registration so that it refers
        // to the new equipment id.
        if (useTemplate.value && catalogMatch != null) {
            templateRules(id, catalogMatch).forEach { repo.emit(it, gardenId) }
        }
        // The tag binding comes last and uses the same new id.
        if (tagUid != null) repo.emit(EquipmentTagAssigned(tagUid, id), gardenId)
        onDone(id)
    }

    Column(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            if (gardenId == null) item { Text("Нет сада для записи", color = MaterialTheme.colorScheme.error) }
            item {
                // The profile item gets all state holders, so choosing a catalog profile can fill
                // the fields shown below.
                EquipmentRegisterProfileItem(
                    catalog, catalogMatch, name, manufacturer, model, kind, power, engineType, fuel, oil,
                    oilSpecification, fuelPetrolParts, fuelOilParts, battery,
                    customFuel, customOil, customOilSpecification, customBattery, useTemplate,
                )
            }
            item { EquipmentKindDropdown(kind) }
            item { EquipmentNameField(name) }
            item {
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    OutlinedTextField(manufacturer.value, { manufacturer.value = it }, Modifier.fillMaxWidth(), label = { Text("Производитель") }, singleLine = true)
                    OutlinedTextField(model.value, { model.value = it }, Modifier.fillMaxWidth(), label = { Text("Модель") }, singleLine = true)
                    EnumDropdown(
                        label = "Питание",
                        options = listOf(
                            EquipmentPowerType.PETROL.name to "Бензин",
                            EquipmentPowerType.BATTERY.name to "Аккумулятор",
                            EquipmentPowerType.OTHER.name to "Другое",
                        ),
                        selected = power.value.name,
                        onSelected = { power.value = EquipmentPowerType.valueOf(it) },
                    )
                }
            }
            // Engine, fuel, oil and mix inputs appear only for petrol power; their values stay in
            // state but are not saved for other power types.
            if (petrol) {
                item {
                    EnumDropdown(
                        label = "Двигатель",
                        options = listOf(
                            CombustionEngineType.FOUR_STROKE.name to "четырёхтактный",
                            CombustionEngineType.TWO_STROKE.name to "двухтактный",
                            CombustionEngineType.OTHER.name to "другой / не указан",
                        ),
                        selected = engineType.value?.name ?: CombustionEngineType.OTHER.name,
                        onSelected = { engineType.value = CombustionEngineType.valueOf(it) },
                    )
                }
                item { OutlinedTextField(fuel.value, { fuel.value = it }, Modifier.fillMaxWidth(), label = { Text("Топливо") }, singleLine = true) }
                item { EngineOilItem(engineType, oil, customOil) }
                item { OilSpecificationItem(engineType, oilSpecification, customOilSpecification) }
                // The mix item appears only for two-stroke engines; it is a lambda invoked with
                // the item scope.
                if (twoStroke) item { PetrolRatioItem(ratioPetrol, ratioInvalid, fuelPetrolParts, fuelOilParts, ratioOil).invoke(this) }
            }
            item { BatteryPickerItem(power, battery, customBattery).invoke(this) }
            item { EquipmentHoursField(hoursInvalid, hours) }
            item { EquipmentNoteField(note) }
            item { TemplateItem(catalogMatch, useTemplate, showTemplatePreview).invoke(this) }
        }
        EditorButtons(canSave, onCancel = { onDone(null) }, onSave = save)
    }
    // The preview lies outside the form column and needs both the flag and a match. If the match
    // becomes null, the dialog hides even though the flag stays set.
    if (showTemplatePreview.value && catalogMatch != null) {
        val close = { showTemplatePreview.value = false }
        AlertDialog(
            onDismissRequest = close,
            confirmButton = { TextButton(onClick = close) { Text("Закрыть") } },
            title = { Text(catalogMatch.profile?.title ?: catalogMatch.template.title) },
            text = {
                LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    items(catalogMatch.rules.size) { i ->
                        val r = catalogMatch.rules[i]
                        // Each catalog rule is turned into a ChampionRule, with its triggers as
                        // flags, so that maintenanceRuleSchedule can format its schedule line.
                        val rule = ChampionRule(
                            r.title, r.action, r.initialHourThresholds, r.hourInterval, r.calendarIntervalMonths,
                            before = MaintenanceTrigger.BEFORE_USE in r.triggers,
                            after = MaintenanceTrigger.AFTER_USE in r.triggers,
                            damage = MaintenanceTrigger.ON_DAMAGE in r.triggers,
                            asNeeded = MaintenanceTrigger.AS_NEEDED in r.triggers,
                            service = r.serviceCenterOnly, note = r.note,
                        )
                        Text(rule.title, style = MaterialTheme.typography.titleSmall)
                        Text(maintenanceRuleSchedule(rule), style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
        )
    }
}

/** Когда выполняется правило регламента: «первый раз через 5 ч · каждые 50 ч · раз в 12 мес». */
internal fun maintenanceRuleSchedule(r: ChampionRule): String = listOfNotNull(
    r.action,
    r.thresholds.takeIf { it.isNotEmpty() }?.joinToString(", ", "первый раз через ", " ч") { gardenDecimal(it) },
    r.hours?.let { "каждые ${gardenDecimal(it)} ч" },
    r.months?.let { "раз в $it мес" },
    "перед работой".takeIf { r.before },
    "после работы".takeIf { r.after },
    "при повреждении".takeIf { r.damage },
    "по необходимости".takeIf { r.asNeeded },
    "в сервисе".takeIf { r.service },
    r.note,
).joinToString(" · ")

/** События правил встроенного регламента для новой техники; ключ правила сохраняется как templateRuleKey. */
internal fun templateRules(equipmentId: String, m: ResolvedMaintenanceCatalog): List<MaintenanceRuleAdded> = m.rules.map { r ->
    MaintenanceRuleAdded(
        UuidGen.v7(System.currentTimeMillis()), equipmentId, r.title,
        component = r.component, operation = r.operation,
        initialHourThresholds = r.initialHourThresholds, hourInterval = r.hourInterval,
        hourIntervalAnchor = r.hourIntervalAnchor, calendarIntervalMonths = r.calendarIntervalMonths,
        triggers = r.triggers, serviceCenterOnly = r.serviceCenterOnly, action = r.action, note = r.note,
        templateId = m.template.id, templateVersion = m.template.version, templateRuleKey = r.key,
        sourceType = r.source?.type, sourceTitle = r.source?.title, sourcePage = r.source?.page, sourceNote = r.source?.note,
    )
}
