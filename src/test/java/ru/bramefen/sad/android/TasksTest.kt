/*
 * Compose UI tests, run under Robolectric, for tasks, treatments and recipes. Each test starts
 * from an AdminSession, with the stub server running and the Repo logged in as admin, before
 * MainActivity is launched. Tests build their data by emitting events straight into that Repo for
 * its single garden. They then either drive the screens or call chemNeeds and computeShortages on
 * the projected state.
 */
package ru.bramefen.sad.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.MeasureUnit
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.RecipeAdded
import ru.bramefen.sad.core.event.RecipeItem
import ru.bramefen.sad.core.event.TaskBatchCreated
import ru.bramefen.sad.core.event.TaskKind
import ru.bramefen.sad.core.event.TaskPlanned
import ru.bramefen.sad.core.event.TreatmentAdded
import ru.bramefen.sad.core.event.TreatmentStockSet
import ru.bramefen.sad.core.event.VoidTargetType

@RunWith(RobolectricTestRunner::class)
class TasksTest {
    /**
     * In JUnit a lower rule order wraps the higher ones, so the session's before() runs first and
     * its after() runs last, around the whole activity rule.
     */
    @get:Rule(order = 0) val session = AdminSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    /**
     * This is a getter, not a stored val, because session.repo is lateinit and only set in the
     * rule's before(). Field initializers run when the test class is constructed, before any rule.
     */
    private val repo get() = session.repo
    /**
     * single() throws unless the admin has exactly one garden, which is what the login and sync in
     * AdminSession are expected to give.
     */
    private val garden get() = repo.gardens.single()
    private fun id() = UuidGen.v7(System.currentTimeMillis())

    /**
     * Emits TreatmentAdded, and then TreatmentStockSet only when a stock is given. It returns the
     * new treatment id.
     */
    private fun treatment(name: String, unit: MeasureUnit, stock: Double? = null) = id().also {
        repo.emit(TreatmentAdded(it, name, unit = unit), garden)
        if (stock != null) repo.emit(TreatmentStockSet(it, stock), garden)
    }

    /**
     * The new id goes both into the payload and into emit's third argument, the same slot the
     * tasks below fill with their plant.
     */
    private fun plant() = id().also { repo.emit(PlantRegistered(it), garden, it) }

    @Test
    fun plannedTreatmentShowsItsShortage() {
        val chem = treatment("Хорус", MeasureUnit.G, stock = 2.0)
        val plant = plant()
        repo.emit(TaskPlanned(id(), TaskKind.TREATMENT, "Опрыскивание", listOf(chem), treatmentAmount = 5.0, scheduledOn = "2026-05-01"), garden, plant)
        rule.onNodeWithText("Задачи").performClick()
        // The need of 5 g comes from treatmentAmount and the 2 g from the stock set above.
        rule.onNodeWithText("Хорус: нужно 5 г, есть 2 г").assertExists()
        rule.onNodeWithText("Выполнено").performClick()
        // Once the only task is done, both the task list and its shortage line are expected to be
        // gone.
        rule.awaitText("Открытых задач нет")
        rule.onNodeWithText("Хорус: нужно 5 г, есть 2 г").assertDoesNotExist()
    }

    @Test
    fun batchChemicalCountsOnceAndRecipeDosesFollowTheWater() {
        val chem = treatment("Скор", MeasureUnit.ML, stock = 100.0)
        val batch = id()
        // The chemical and its 30 ml sit on the batch, not on the two tasks that point to it
        // below.
        repo.emit(TaskBatchCreated(batch, "Обработка", TaskKind.TREATMENT, "2026-05-01", treatmentIds = listOf(chem), treatmentAmount = 30.0), garden)
        repo.emit(TaskPlanned(id(), TaskKind.TREATMENT, "Обработка", scheduledOn = "2026-05-01", batchId = batch), garden, plant())
        repo.emit(TaskPlanned(id(), TaskKind.TREATMENT, "Обработка", scheduledOn = "2026-05-01", batchId = batch), garden, plant())
        // 0.05 l per 10 l of water, planned for 20 l: 100 ml.
        val recipe = id()
        repo.emit(RecipeAdded(recipe, "Раствор", 10.0, listOf(RecipeItem(chem, 0.05, MeasureUnit.L))), garden)
        repo.emit(TaskPlanned(id(), TaskKind.TREATMENT, "По рецепту", recipeId = recipe, waterL = 20.0, scheduledOn = "2026-05-02"), garden, plant())
        val st = repo.projector.state
        val needs = chemNeeds(st, st.tasks.values.toList())
        // 30 ml from the batch, counted once for its two plants, plus 100 ml from the recipe gives
        // 130. Needs are keyed by the garden and treatment pair.
        assertEquals(130.0, needs.getValue(garden to chem), 1e-9)
        // The need of 130 is compared to the stock of 100, and whole numbers are shown without
        // decimals, each with its unit.
        assertEquals(listOf(Shortage("Скор", "130 мл", "100 мл")), computeShortages(st, needs))
    }

    @Test
    fun addTreatmentAndSetItsStock() {
        rule.onNodeWithText("Обработки").performClick()
        rule.onNodeWithContentDescription("Новый препарат").performClick()
        rule.onNodeWithText("Название").performTextInput("Скор")
        rule.onNodeWithText("Остаток, мл").performTextInput("250")
        rule.onNodeWithText("Сохранить").performClick()
        rule.awaitText("Остаток: 250 мл")
        rule.onNodeWithText("Скор").performClick()
        // performTextReplacement overwrites the existing 250; performTextInput would append to it.
        rule.onNodeWithText("Остаток, мл").performTextReplacement("100")
        rule.onNodeWithText("Сохранить").performClick()
        rule.awaitText("Остаток: 100 мл")
    }

    /**
     * Picks a treatment from the "Препарат" selector, types its dose and adds it as one ingredient
     * of the open recipe dialog.
     */
    private fun addIngredient(name: String, dose: String) {
        rule.onNodeWithText("Препарат").performScrollTo().performClick()
        rule.onNodeWithText(name).performClick()
        rule.onNodeWithText("Доза").performScrollTo().performTextInput(dose)
        rule.onNodeWithText("Добавить").performScrollTo().performClick()
    }

    @Test
    fun saveRecipeWithTwoIngredientsReopenAndVoidIt() {
        treatment("Хорус", MeasureUnit.G)
        treatment("Скор", MeasureUnit.ML)
        rule.openFromSettings("Рецепты")
        rule.onNodeWithContentDescription("Новый рецепт").performClick()
        rule.onNodeWithText("Название").performTextInput("Весенний")
        rule.onNodeWithText("Объём воды, л").performTextInput("10")
        addIngredient("Хорус", "5")
        // The dose is typed with a decimal comma, and the check below expects it shown as 2.5.
        addIngredient("Скор", "2,5")
        rule.onNodeWithText("Сохранить").performClick()
        rule.awaitText("Вода: 10 л \u2022 препаратов: 2")
        rule.onNodeWithText("Весенний").performClick()
        rule.onNodeWithText("Рецепт: Весенний").assertExists()
        rule.onNodeWithText("• Скор — 2.5 мл").assertExists()
        rule.onNodeWithText("Аннулировать").performScrollTo().performClick()
        rule.awaitText("Рецептов пока нет")
        // Voiding hides the recipe from the list, but the recipe stays in the projection, marked
        // as voided.
        val recipe = repo.projector.state.recipes.values.single()
        assertTrue(repo.projector.state.isVoided(VoidTargetType.RECIPE, recipe.id))
    }

    @Test
    fun savingWithoutNameShowsTheDialogsMessage() {
        rule.openFromSettings("Рецепты")
        rule.onNodeWithContentDescription("Новый рецепт").performClick()
        rule.onNodeWithText("Сохранить").performClick()
        rule.onNodeWithText("Название обязательно").assertExists()
        // The validation message comes from the dialog itself, so no RecipeAdded event is emitted.
        assertTrue(repo.projector.state.recipes.isEmpty())
    }
}
