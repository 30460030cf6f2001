/*
 * Covers creating and editing from the main tabs: plants with species, rootstock and zone pickers,
 * equipment with bundled maintenance templates and model profiles, and planning a species care
 * suggestion for every matching plant. GardenSession resets the Repo singleton, installs a
 * synchronous test WorkManager and seeds species sp-pear with one care item before MainActivity
 * starts. create opens the "Создать" menu, pick fills a RefPicker, and the asserts read
 * repo.projector.state after each save.
 */
package ru.bramefen.sad.android

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.event.CareItem
import ru.bramefen.sad.core.event.CombustionEngineType
import ru.bramefen.sad.core.event.EquipmentKind
import ru.bramefen.sad.core.event.EquipmentPowerType
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.PlantUpdated
import ru.bramefen.sad.core.event.SpeciesAdded
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.ZoneAdded
import ru.bramefen.sad.core.maintenance.BundledMaintenanceCatalog

/** A fresh signed-in Repo with garden "g1", a test WorkManager and species "Груша" (care all year: "Побелка"), before MainActivity starts. */
class GardenSession : ExternalResource() {
    /**
     * Assigned in before(), ahead of the activity launch set by the rule order.
     */
    lateinit var repo: Repo

    override fun before() {
        // Repo.get is a process singleton that outlives a Robolectric test: drop the previous one.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        val context: android.content.Context = ApplicationProvider.getApplicationContext()
        WorkManagerTestInitHelper.initializeTestWorkManager(context, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        repo = Repo.get(context)
        repo.token = "test"
        repo.gardens = setOf("g1")
        // The species is emitted with a null garden argument. Its single care item, titled
        // "Побелка", is what the suggestion test plans.
        repo.emit(SpeciesAdded("sp-pear", "Груша", careCalendar = listOf(CareItem(1, 12, TaskKind.OTHER, "Побелка"))), null)
    }
}

@RunWith(RobolectricTestRunner::class)
class PlantsTest {
    @get:Rule(order = 0) val session = GardenSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val state get() = session.repo.projector.state

    private fun create(what: String) {
        // The "Создать" button opens a menu, and the second click chooses which kind of item to
        // create.
        rule.onNodeWithText("Создать").performClick()
        rule.onNodeWithText(what).performClick()
    }

    /** Types into a RefPicker and clicks the menu item (the last node with that text). */
    private fun pick(label: String, text: String) {
        rule.onNodeWithText(label).performTextInput(text)
        // The typed text in the field also matches, so the menu entry is taken as the last node
        // with that text.
        rule.onAllNodesWithText(text).onLast().performClick()
    }

    @Test fun registersPlantWithInlineRootstockAndFindsItInList() {
        create("Растение")
        pick("Вид", "Груша")
        // No rootstock named "Айва ВА-29" exists, so picking it is expected to create one inline,
        // and refName of the new rootstock must equal the typed text.
        pick("Подвой", "Айва ВА-29")
        rule.onNodeWithText("Сохранить").performClick()

        val plant = state.plants.values.single { it.rootstockId.value != null }
        assertEquals("sp-pear", plant.speciesId.value)
        assertEquals("Айва ВА-29", refName(state.rootstocks[plant.rootstockId.value]))
        assertEquals("g1", plant.gardenId)
        rule.onNodeWithContentDescription("Назад").performClick()
        rule.onNodeWithText("Поиск").performTextInput("гру")
        rule.onNodeWithText("Груша").assertExists()
        // performTextInput appends, so the query becomes "груш-нет". That matches no plant and
        // hides "Груша".
        rule.onNodeWithText("Поиск").performTextInput("ш-нет")
        rule.onNodeWithText("Груша").assertDoesNotExist()
    }

    @Test fun placementOffersOnlyZonesOfTheGardenWrittenTo() {
        session.repo.gardens = setOf("g1", "g2")
        // g1 is both a garden of the session and the active one. Zone z2 belongs to g2 and must
        // not be offered.
        session.repo.activeGarden = "g1"
        session.repo.emit(ZoneAdded("z1", "Грядка у дома"), "g1", null)
        session.repo.emit(ZoneAdded("z2", "Грядка у соседа"), "g2", null)
        create("Растение")
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Зона"))
        rule.onNodeWithText("Зона").performTextInput("Грядка")
        rule.onAllNodesWithText("Грядка у дома").onLast().assertExists()
        rule.onNodeWithText("Грядка у соседа").assertDoesNotExist()
    }

    @Test fun editingPlantSendsOnlyChangedFields() {
        session.repo.emit(PlantRegistered("p1", speciesId = "sp-pear", note = "старая"), "g1", "p1")
        rule.onNodeWithText("Груша").performClick()
        rule.onNodeWithContentDescription("Изменить").performClick()
        // Another phone sets the purchase date while the editor is open: saving the note keeps it.
        session.repo.emit(PlantUpdated(buildJsonObject { put("acquired_on", "2024-04-01") }), "g1", "p1")
        rule.onNodeWithText("Заметка").performTextReplacement("новая")
        rule.onNodeWithText("Сохранить").performClick()

        val plant = state.plants.getValue("p1")
        assertEquals("новая", plant.note.value)
        assertEquals("2024-04-01", plant.acquiredOn.value)
        assertEquals("sp-pear", plant.speciesId.value)
    }

    @Test fun machineWithoutNameIsNotSaved() {
        create("Техника")
        rule.onNodeWithText("Сохранить").assertIsNotEnabled().performClick()
        assertTrue(state.equipment.isEmpty())
        // A name of two spaces still leaves "Сохранить" disabled, so the name is expected to be
        // checked after trimming.
        rule.onNodeWithText("Название техники").performTextInput("  ")
        rule.onNodeWithText("Сохранить").assertIsNotEnabled()
    }

    @Test fun registersMowerWithBundledTemplateRules() {
        create("Техника")
        // Scrolls down until the template offer for "Газонокосилка" is composed, then back to
        // index 0 where the name field is.
        rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("Добавить регламент «Газонокосилка»", substring = true))
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        rule.onNodeWithText("Название техники").performTextInput("Косилка")
        rule.onNodeWithText("Сохранить").assertIsEnabled().performClick()

        val machine = state.equipment.values.single { it.name.value == "Косилка" }
        assertEquals("Косилка", machine.name.value)
        val rules = state.maintenanceRules.values.filter { it.equipmentId == machine.id }
        // The same catalog lookup for a petrol four-stroke lawn mower is made here, and the saved
        // rules must cover exactly that template's rule keys, each with templateId lawn_mower.
        val template = BundledMaintenanceCatalog.catalog.resolve(EquipmentKind.LAWN_MOWER, EquipmentPowerType.PETROL, CombustionEngineType.FOUR_STROKE, null, null)!!
        assertTrue(template.rules.isNotEmpty())
        assertEquals(template.rules.map { it.key }.toSet(), rules.map { it.templateRuleKey }.toSet())
        assertTrue(rules.all { it.templateId == "lawn_mower" })
    }

    @Test fun registersTwoStrokeTrimmerFromItsModelProfile() {
        create("Техника")
        rule.onNodeWithText("Без профиля модели").performClick()
        // Choosing the typical two-stroke trimmer profile fills the name, kind, engine, fuel, oil
        // and a 40:1 petrol-to-oil mix, so saving needs no typing.
        rule.onNodeWithText("Бензотриммер 2Т (типовой)").performClick()
        rule.onNodeWithText("Сохранить").assertIsEnabled().performClick()

        val machine = state.equipment.values.single()
        assertEquals("Бензотриммер", machine.name.value)
        assertEquals(EquipmentKind.TRIMMER, machine.kind.value)
        assertEquals(CombustionEngineType.TWO_STROKE, machine.engineType.value)
        assertEquals("АИ-92", machine.fuel.value)
        assertEquals("Полусинтетическое", machine.engineOilType.value)
        assertEquals(40.0 to 1.0, machine.fuelPetrolParts.value to machine.fuelOilParts.value)
        // The trimmer template's rules without the excluded air filter, plus the profile's foam filter.
        val rules = state.maintenanceRules.values.filter { it.equipmentId == machine.id }
        // The expected set is the trimmer template's keys without the air filter rule, plus the
        // profile's foam_filter.
        assertEquals(setOf("check", "spark_plug", "clean", "foam_filter"), rules.map { it.templateRuleKey }.toSet())
    }

    @Test fun plansCareSuggestionAsBatchAndTaskPerPlant() {
        session.repo.emit(PlantRegistered("p1", speciesId = "sp-pear"), "g1", "p1")
        // Two plants of sp-pear should group into one suggestion, "Побелка — Груша", with a count
        // of 2 on its plan button.
        session.repo.emit(PlantRegistered("p2", speciesId = "sp-pear"), "g1", "p2")
        rule.onNodeWithText("Побелка — Груша").assertExists()
        rule.onNodeWithText("Запланировать (2)").performClick()

        val tasks = state.tasks.values.filter { it.title.value == "Побелка" }
        assertEquals(setOf("p1", "p2"), tasks.map { it.plantId }.toSet())
        // Planning creates one task per plant, all sharing a single batch id that is a key of
        // taskBatches. After that the suggestion is no longer offered.
        assertEquals(1, tasks.map { it.batchId.value }.distinct().size)
        assertTrue(tasks.first().batchId.value in state.taskBatches)
        rule.onNodeWithText("Запланировать (2)").assertDoesNotExist()
    }
}
