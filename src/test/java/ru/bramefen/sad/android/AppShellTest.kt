/*
 * Checks MainActivity's shell under Robolectric: the login form when there is no session, signing
 * in through that form against a local SyncServer, which tag deep links open a passport or the
 * create editor, and how assignTag adds or replaces a plant's tags. Each test prepares the Repo
 * singleton first, through freshRepo or seededRepo, and only then launches the activity, so the
 * screen starts from that state. An empty compose rule is used because each test starts the
 * activity itself with launch, which lets it pass a data URI.
 */
package ru.bramefen.sad.android

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.bramefen.sad.core.event.PlantRegistered
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.stub.SyncServer

@RunWith(RobolectricTestRunner::class)
class AppShellTest {
    /**
     * An empty rule starts no activity. A rule bound to MainActivity would start it before the
     * test could reset Repo or attach a link.
     */
    @get:Rule val rule = createEmptyComposeRule()

    /**
     * Repo.get is a process singleton that outlives a Robolectric test: drop the previous one.
     * Robolectric does not run the manifest's WorkManager initializer, so a test WorkManager stands in.
     */
    private fun freshRepo(): Repo {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
        // Setting the private static field "instance" to null makes the next Repo.get build a new
        // Repo. The test WorkManager is set up on the line before, so it already exists when that
        // Repo and the activity are created.
        Repo::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        return Repo.get(ApplicationProvider.getApplicationContext())
    }

    /** A session with plant p1 that carries tag T1. */
    private fun seededRepo() = freshRepo().apply {
        // A non-null token and the garden set g1 make up a signed-in session. The two emits,
        // tagged with garden g1 and plant p1, leave the projector state resolving tag T1 to plant
        // p1.
        token = "t"; gardens = setOf("g1")
        emit(PlantRegistered("p1"), "g1", "p1")
        emit(TagAssigned("T1", "p1"), "g1", "p1")
    }

    /**
     * With no link, setData(null) gives a plain start. Otherwise the parsed URI becomes the intent
     * data, as when a scanned link opens the app.
     */
    private fun launch(link: String? = null) = ActivityScenario.launch<MainActivity>(
        Intent(ApplicationProvider.getApplicationContext(), MainActivity::class.java).setData(link?.let(Uri::parse)),
    )

    /**
     * Matches by substring and polls for up to 10 s, so an error or button text that sits inside a
     * longer label still counts.
     */
    private fun awaitText(text: String) =
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring = true)).fetchSemanticsNodes().isNotEmpty() }

    /**
     * With no token the form's "Войти" button is expected, and the main tabs' "Создать" button is
     * not.
     */
    @Test fun startsToLoginFormWithoutSession() {
        freshRepo()
        launch()
        rule.onNodeWithText("Войти").assertExists()
        rule.onNodeWithText("Создать").assertDoesNotExist()
    }

    /**
     * The wrong password must first produce "Ошибка входа". The field is then cleared, because
     * performTextInput inserts at the cursor and would otherwise give "wrong1secret1". The second
     * attempt must reach the tabs.
     */
    @Test fun loginThroughFormShowsErrorThenOpensPlantsTab() {
        val server = SyncServer().start()
        try {
            freshRepo()
            launch()
            rule.onNodeWithText("Сервер").performTextInput(server.url)
            rule.onNodeWithText("Логин").performTextInput("admin")
            rule.onNodeWithText("Пароль").performTextInput("wrong1")
            rule.onNodeWithText("Войти").performClick()
            awaitText("Ошибка входа")
            rule.onNodeWithText("Пароль").performTextClearance()
            rule.onNodeWithText("Пароль").performTextInput("secret1")
            rule.onNodeWithText("Войти").performClick()
            awaitText("Создать")
            rule.onNodeWithText("Войти").assertDoesNotExist()
        } finally {
            // Stopped in finally, so a failed wait or assertion does not leave the server running
            // into the next test.
            server.stop()
        }
    }

    @Test fun deepLinkToKnownTagOpensItsPassport() {
        seededRepo()
        // T1 resolves to p1, so the link's uid should open that plant's passport, which has the
        // "Изменить" and "Назад" actions.
        launch("https://sad.example/gettree?uid=T1")
        rule.onNodeWithContentDescription("Изменить").assertExists()
        rule.onNodeWithContentDescription("Назад").assertExists()
    }

    @Test fun deepLinkToUnknownTagOpensCreateEditor() {
        seededRepo()
        // No plant carries the uid NEW, so the link is expected to open the "Новое растение"
        // editor instead of a passport.
        launch("https://sad.example/gettree?uid=NEW")
        rule.onNodeWithText("Новое растение").assertExists()
        rule.onAllNodesWithText("Задачи").assertCountEquals(0) // the editor hides the tabs
    }

    @Test fun onlyTagAndEquipmentLinksOfAnyHostResolveToMainActivity() {
        val pm = ApplicationProvider.getApplicationContext<android.content.Context>().packageManager
        // Asks PackageManager which activities accept an ACTION_VIEW intent for the link. any.host
        // is not the host the other tests use, so the match is expected to depend on the path, not
        // the host.
        fun resolve(link: String) = pm.queryIntentActivities(Intent(Intent.ACTION_VIEW, Uri.parse(link)), 0)
            .map { it.activityInfo.name }
        assertEquals(listOf(MainActivity::class.java.name), resolve("https://any.host/gettree?uid=X"))
        assertEquals(emptyList<String>(), resolve("https://any.host/other?uid=X"))
    }

    @Test fun scannedTagIsAddedAndReplacesOldTagsOnlyWhenAsked() {
        val repo = seededRepo()
        Thread.sleep(2) // the replacement must sort after the first assignment
        // With replaceExisting = false, T2 is added and T1 is kept, so both resolve to p1.
        assignTag(repo, TagScanRequest.Plant("p1", replaceExisting = false), "T2")
        // st is read once. The asserts after the second assignTag expect this same object to show
        // the new assignment.
        val st = repo.projector.state
        assertEquals("p1", st.resolveTag("T1"))
        assertEquals("p1", st.resolveTag("T2"))
        Thread.sleep(2)
        // With replaceExisting = true, T3 is assigned and the earlier T1 and T2 stop resolving to
        // any plant.
        assignTag(repo, TagScanRequest.Plant("p1", replaceExisting = true), "T3")
        assertNull(st.resolveTag("T1"))
        assertNull(st.resolveTag("T2"))
        assertEquals("p1", st.resolveTag("T3"))
    }
}
