/*
 * Covers the disease and pest screen opened from settings: adding and renaming an entry, deleting
 * it, and an admin approving or rejecting a photo suggested for a pest. AdminSession prepares the
 * signed-in Repo before MainActivity starts. UI steps are checked against repo.projector.state.
 * suggestedPest seeds a pest and a suggested photo directly, then opens the screen so the
 * suggestion is on show.
 */
package ru.bramefen.sad.android

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.bramefen.sad.core.event.AgentType
import ru.bramefen.sad.core.event.DiseaseAdded
import ru.bramefen.sad.core.event.VoidTargetType

@RunWith(RobolectricTestRunner::class)
class DiseasesTest {
    @get:Rule(order = 0) val session = AdminSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private val st get() = session.repo.projector.state

    private fun addDisease(name: String): String {
        // useUnmergedTree reaches the "Добавить" text even when it is merged into its parent
        // clickable's semantics.
        rule.onNodeWithText("Добавить", useUnmergedTree = true).performClick()
        rule.onNodeWithText("Название (напр. «Фитофтороз»)").performTextInput(name)
        rule.onNodeWithText("Сохранить").performClick()
        rule.onNodeWithText(name).assertExists()
        // Finds the saved entry by its name. single throws if there is not exactly one, which also
        // catches duplicate saves.
        return st.diseases.values.single { refName(it) == name }.id
    }

    /** A photo suggested for [diseaseId] through the card's capture handler. */
    private fun suggestPhoto(diseaseId: String): String {
        // Calls the card's capture handler on the UI thread once idle, with three bytes and a 2×2
        // size. The id returned is the last key of photoSuggestions, which assumes the newest
        // suggestion is listed last.
        rule.runOnIdle { PhotoSuggestHandler(session.repo, st.diseases.getValue(diseaseId))(byteArrayOf(1, 2, 3), 2, 2) }
        return st.photoSuggestions.keys.last()
    }

    @Test
    fun addsDiseaseAndEditsItsName() {
        rule.openFromSettings("Болезни и вредители")
        val id = addDisease("Парша")
        rule.onNodeWithText("Парша").performClick()
        rule.onNodeWithText("Название (напр. «Фитофтороз»)").performTextClearance()
        rule.onNodeWithText("Название (напр. «Фитофтороз»)").performTextInput("Парша яблони")
        rule.onNodeWithText("Сохранить").performClick()
        rule.onNodeWithText("Парша яблони").assertExists()
        rule.onNodeWithText("Парша").assertDoesNotExist()
        assertEquals(1, st.diseases.size)
        // A disease added through the form is expected to carry agent_type "disease", and renaming
        // it must keep that value.
        assertEquals("disease", refField(st.diseases[id], "agent_type"))
    }

    private fun suggestedPest(): String {
        // The pest d1 is emitted directly to the session's single garden before the photo is
        // suggested and the screen is opened.
        rule.runOnIdle { session.repo.emit(DiseaseAdded("d1", "Тля", AgentType.PEST), session.repo.gardens.single()) }
        return suggestPhoto("d1").also { rule.openFromSettings("Болезни и вредители") }
    }

    @Test
    fun adminApprovesSuggestedPhoto() {
        val approved = suggestedPest()
        rule.onNodeWithText("Одобрить").performScrollTo().performClick()
        // The photo is now the disease's own (shown on its card) and leaves the suggestions.
        assertEquals(listOf(approved), diseasePhotoIds(st.diseases.getValue("d1")))
        rule.onNodeWithText("Предложенные фото").assertDoesNotExist()
        // The approval goes to the server; as admin nothing is rejected.
        rule.waitUntil(10_000) { "отправлено" in session.repo.status.value }
        assertTrue(session.repo.status.value, "отвергнуто" !in session.repo.status.value)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp")
    fun adminRejectsSuggestedPhoto() {
        val rejected = suggestedPest()
        // On a phone-width screen the row fits; at Robolectric's default 320dp it overflows the card.
        rule.onNodeWithText("Отклонить").performScrollTo().performClick()
        // Rejecting voids the photo, so the disease keeps no photo ids and the suggestions section
        // disappears.
        assertTrue(st.isVoided(VoidTargetType.PHOTO, rejected))
        rule.onNodeWithText("Предложенные фото").assertDoesNotExist()
        assertEquals(emptyList<String>(), diseasePhotoIds(st.diseases.getValue("d1")))
    }

    @Test
    fun deletesDisease() {
        rule.openFromSettings("Болезни и вредители")
        val id = addDisease("Мучнистая роса")
        rule.onNodeWithText("Мучнистая роса").performClick()
        rule.onNodeWithText("Удалить").performScrollTo().performClick()
        rule.onNodeWithText("Мучнистая роса").assertDoesNotExist()
        // Deleting is recorded as a void of the disease id, not as a removal from the state.
        assertTrue(st.isVoided(VoidTargetType.DISEASE, id))
    }
}
