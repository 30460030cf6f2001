package ru.bramefen.sad.android

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import androidx.work.testing.WorkManagerTestInitHelper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.projection.MemberState
import ru.bramefen.sad.stub.SyncServer

/** Stand-in server plus a fresh Repo logged in as its admin, ready before MainActivity starts. */
class AdminSession : ExternalResource() {
    lateinit var server: SyncServer
    lateinit var repo: Repo

    override fun before() {
        // Each test gets its own server. It is stopped in after().
        server = SyncServer().start()
        // Robolectric does not run the manifest's WorkManager initializer; MainActivity schedules work.
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        // Repo.get is a process singleton that outlives a Robolectric test: drop the previous one.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        repo = Repo.get(ApplicationProvider.getApplicationContext())
        // login returns null when it succeeds. The sync loads the admin's gardens before
        // MainActivity starts.
        runBlocking { assertNull(repo.login(server.url, "admin", "secret1")); repo.sync() }
    }

    override fun after() = server.stop()
}

/**
 * This is the exact type that createAndroidComposeRule<MainActivity>() returns, so the helpers
 * below extend these rules.
 */
typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

/** Waits for a node with [text] (a substring when [substring]) and returns it. */
fun AppRule.awaitText(text: String, substring: Boolean = false): SemanticsNodeInteraction {
    // Server answers arrive asynchronously. onAllNodes tolerates zero matches while polling for up
    // to 10 s, where onNodeWithText would fail at once.
    waitUntil(10_000) { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    return onNodeWithText(text, substring)
}

/** Settings → one of its links. */
fun AppRule.openFromSettings(link: String) {
    onNodeWithText("Настройки").performClick()
    onNodeWithText(link).performScrollTo().performClick()
}

@RunWith(RobolectricTestRunner::class)
class SettingsAdminTest {
    @get:Rule(order = 0) val session = AdminSession()
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun changePassword(old: String, new: String) {
        // performTextInput appends, and the fields keep earlier attempts, so each one is cleared
        // first.
        rule.onNodeWithText("Старый пароль").performScrollTo().performTextClearance()
        rule.onNodeWithText("Старый пароль").performTextInput(old)
        rule.onNodeWithText("Новый пароль").performScrollTo().performTextClearance()
        rule.onNodeWithText("Новый пароль").performTextInput(new)
        rule.onNodeWithText("Сменить пароль").performScrollTo().performClick()
    }

    @Test
    fun syncNowShowsItsStatus() {
        rule.onNodeWithText("Настройки").performClick()
        rule.onNodeWithText("Синхронизировать").performClick()
        rule.awaitText("получено, 0 отправлено", substring = true)
    }

    @Test
    fun changePasswordShowsServerAnswers() {
        rule.onNodeWithText("Настройки").performClick()
        // Three characters are below the server's minimum of six.
        changePassword("secret1", "abc")
        rule.awaitText("Новый пароль слишком короткий (мин. 6)")
        changePassword("wrong1", "secret22")
        rule.awaitText("Старый пароль неверен")
        changePassword("secret1", "secret22")
        rule.awaitText("Пароль изменён")
        // Logging in with the new password proves the server stored it, not just the message.
        runBlocking { assertNull(session.repo.login(session.server.url, "admin", "secret22")) }
    }

    @Test
    fun logoutShowsLogin() {
        rule.onNodeWithText("Настройки").performClick()
        rule.onNodeWithText("Выйти").performClick()
        rule.onNodeWithText("Войти").assertExists()
    }

    @Test
    fun reseedReportsWhatItAdded() {
        rule.onNodeWithText("Настройки").performClick()
        rule.onNodeWithText("Обновить справочники").performScrollTo().performClick()
        rule.awaitText("9 записей. ", substring = true)
        assertTrue("seed-species-apple" in session.repo.projector.state.species)
    }

    /** Bob's account, made as the Users screen makes it: a viewer of the admin's garden. */
    private fun registeredBob() = runBlocking { session.repo.registerUser("bob", "bob-pass", "bob", "viewer") }

    @Test
    fun adminInvitesUserAndSeesMember() {
        registeredBob()
        rule.openFromSettings("Участники сада")
        rule.onNodeWithText("Пригласить участника").performClick()
        rule.onNodeWithText("Логин").performTextInput("bob")
        rule.onNodeWithText("Пригласить").performClick()
        // The invite dialog closing means the server accepted the invite.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("Приглашение в сад")).fetchSemanticsNodes().isEmpty() }
        rule.onNodeWithText("bob").assertExists()
        rule.onNodeWithText("садовод (правки)").assertExists() // the invite's role
        // Only the invited member can be managed: not oneself, the owner.
        rule.onNodeWithText("Удалить из сада").assertExists()
    }

    /** Bob invited into the admin's garden; the Admin screen open. */
    private fun invitedBob(): MemberState {
        val repo = session.repo
        registeredBob()
        // invite returns the user id. The sync brings the membership into the projection, keyed by
        // garden and user.
        val bob = runBlocking { repo.invite("bob", "gardener", null).userId.also { repo.sync() } }
        rule.openFromSettings("Участники сада")
        return repo.projector.state.members.getValue(repo.gardens.single() to bob)
    }

    @Test
    fun adminChangesMemberRole() {
        val member = invitedBob()
        rule.onNodeWithText("садовод (правки)").performClick()
        rule.onNodeWithText("просмотр").performClick()
        // The role changes in local state before the server answers.
        assertEquals("viewer", member.role.value)
        // The change goes to the server at once and is accepted.
        rule.waitUntil(20_000) { "получено" in session.repo.status.value }
        // The status text is the failure message, so a rejection shows its reason.
        assertTrue(session.repo.status.value, "отвергнуто" !in session.repo.status.value)
    }

    @Test
    fun adminRemovesMember() {
        val member = invitedBob()
        rule.onNodeWithText("Удалить из сада").performScrollTo().performClick()
        // Removal sets a flag on the member rather than deleting it. The row is hidden.
        assertEquals(true, member.removed.value)
        rule.onNodeWithText("bob").assertDoesNotExist()
    }

    @Test
    fun adminCreatesUserAndFindsItInList() {
        rule.openFromSettings("Пользователи")
        rule.onNodeWithText("Новый пользователь").performClick()
        rule.onNodeWithText("Логин").performTextInput("carol")
        rule.onNodeWithText("Пароль").performTextInput("abc")
        rule.onNodeWithText("Имя").performTextInput("Кэрол")
        rule.onNodeWithText("Создать").performClick()
        // A short password is refused by the server and the dialog stays open with the error.
        rule.awaitText("Не удалось", substring = true)
        // The password field is found by its current text. Appending gives "abcdefg", seven
        // characters, enough for the server.
        rule.onNodeWithText("abc").performTextInput("defg")
        // Closing the dialog can leave the clock ticking without end; from here it goes frame by frame.
        rule.mainClock.autoAdvance = false
        rule.onNodeWithText("Создать").performClick()
        rule.waitUntil(10_000) {
            // With auto-advance off, each poll moves the clock one frame so the dialog can close
            // and the list recompose.
            rule.mainClock.advanceTimeByFrame()
            rule.onAllNodes(hasText("carol — Кэрол")).fetchSemanticsNodes().isNotEmpty()
        }
    }
}
