/*
 * Robolectric tests of the app's sync path, a Repo talking to a stub SyncServer. phone builds
 * independent Repos in one process, so that several devices can exchange data through the server.
 * Tests cover login, push and pull between phones, photo blobs fetched on demand, an expired
 * token, password change, role-based rejection of writes, member removal, invites, update offers
 * and catalog reseeding. Each test logs in fresh phones before using them.
 */
package ru.bramefen.sad.sync

import android.content.Context
import android.content.ContextWrapper
import android.content.SharedPreferences
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.ktor.client.plugins.ClientRequestException
import ru.bramefen.sad.android.Repo
import ru.bramefen.sad.core.event.MemberRemoved
import ru.bramefen.sad.core.event.MemberRoleChanged
import ru.bramefen.sad.core.event.Role
import ru.bramefen.sad.core.event.ZoneAdded
import ru.bramefen.sad.stub.SyncServer

/** The app's sync path (Repo + HttpTransport) against the stand-in server started in the test. */
@RunWith(RobolectricTestRunner::class)
class SyncTest {
    private val server = SyncServer().start()

    @After
    fun stop() = server.stop()

    /** A phone of its own: a Repo over separate prefs, database and files. */
    private fun phone(name: String): Repo {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // Built directly rather than through Repo.get, so that each phone gets its own Repo and
        // not a shared singleton.
        return Repo(object : ContextWrapper(app) {
            // Each phone's prefs file names get the phone name as a prefix, its databases get the
            // name plus a dash, and its files go into a subdirectory with that name.
            override fun getSharedPreferences(file: String?, mode: Int): SharedPreferences = super.getSharedPreferences("$name$file", mode)
            override fun getDatabasePath(file: String): File = super.getDatabasePath("$name-$file")
            override fun getFilesDir(): File = File(super.getFilesDir(), name).apply { mkdirs() }
        })
    }

    /**
     * login returns null on success and an error text on failure.
     */
    private suspend fun loggedIn(name: String, login: String = "admin", password: String = "secret1") =
        phone(name).also { assertNull(it.login(server.url, login, password)) }

    @Test
    fun loginTakesGardensAndWrongPasswordGivesErrorText(): Unit = runBlocking {
        val repo = phone("a")
        // A URL typed with a trailing slash still reaches /auth/login.
        assertNull(repo.login(server.url + "/", "admin", "secret1"))
        assertTrue(repo.isAdmin)
        assertEquals(1, repo.gardens.size)

        val error = phone("b").login(server.url, "admin", "wrong-password")
        // The error text starts with a fixed prefix and carries the HTTP status 401.
        assertTrue(error, error!!.startsWith("Ошибка входа:") && "401" in error)
    }

    @Test
    fun eventPushedByOnePhoneIsPulledByAnother(): Unit = runBlocking {
        val a = loggedIn("a")
        val b = loggedIn("b")
        // Each phone has its own prefs, so each gets its own device id.
        assertNotEquals(a.deviceId, b.deviceId)
        val garden = a.writeGarden()!!
        a.emit(ZoneAdded("zone-1", "Грядка у забора"), garden, null)

        // The status text reports the count of pushed events.
        assertTrue(a.sync().contains("1 отправлено"))
        b.sync()

        val state = b.projector.state
        // The garden's name reaches b only through its pull.
        assertEquals("Сад", state.gardens[garden]?.name?.value)
        assertEquals(JsonPrimitive("Грядка у забора"), state.zones["zone-1"]?.fields?.get("name")?.value)
    }

    @Test
    fun photoBlobUploadedByOneIsFetchedByAnother(): Unit = runBlocking {
        val a = loggedIn("a")
        val b = loggedIn("b")
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        val photoId = a.addPhoto(a.writeGarden(), "plant-1", bytes, 40, 30)

        val status = a.sync()
        assertFalse(status, Regex("отправлено\\d").containsMatchIn(status))
        b.sync()

        val sha = b.projector.state.photos.getValue(photoId).sha256
        // sync pulls only the photo record. The bytes stay on the server until ensureBlob
        // downloads them by their hash.
        assertFalse(b.blobs.file(sha).exists())
        assertTrue(b.ensureBlob(sha))
        assertArrayEquals(bytes, b.blobs.file(sha).readBytes())
    }

    @Test
    fun expiredTokenAsksForLogin(): Unit = runBlocking {
        val repo = loggedIn("a")
        // The server does not accept this token, so the next sync is refused.
        repo.token = "expired-token"

        assertEquals("Сессия истекла — войдите заново", repo.sync())
        assertTrue(repo.needLogin.value)
        // Besides returning the message, the refused sync raises needLogin and clears the token.
        assertNull(repo.token)
    }

    @Test
    fun changePasswordChecksLengthAndOldPassword(): Unit = runBlocking {
        val repo = loggedIn("a")
        // The length is checked first, and a bad old password is reported next.
        assertEquals("Новый пароль слишком короткий (мин. 6)", repo.changePassword("secret1", "12345"))
        assertEquals("Старый пароль неверен", repo.changePassword("wrong-old", "secret2"))

        assertNull(repo.changePassword("secret1", "secret2"))
        // The session survives the change: the sync that follows it is not refused.
        assertFalse(repo.needLogin.value)
        // The new password works from a fresh phone.
        assertNull(phone("b").login(server.url, "admin", "secret2"))
    }

    @Test
    fun viewerWritesAreRejected(): Unit = runBlocking {
        val admin = loggedIn("a")
        admin.registerUser("ivan", "ivan-pass", "Иван", "viewer")
        val viewer = loggedIn("b", "ivan", "ivan-pass")
        viewer.emit(ZoneAdded("zone-2", "Чужая грядка"), viewer.writeGarden(), null)

        // The status reports the rejected count and the reason.
        assertTrue(viewer.sync().contains("отвергнуто 1 (нет прав на запись в этот сад)"))
        admin.sync()
        // The rejected event never reaches the admin's projection.
        assertNull(admin.projector.state.zones["zone-2"])
    }

    /** The admin's phone and Ivan's, a gardener whom the admin made the app's way; Ivan's user id. */
    private suspend fun adminAndGardener(): Triple<Repo, Repo, String> {
        val admin = loggedIn("a")
        val ivanId = admin.registerUser("ivan", "ivan-pass", "Иван", "gardener").userId
        return Triple(admin, loggedIn("b", "ivan", "ivan-pass"), ivanId)
    }

    @Test
    fun removedMemberCanNeitherPullNorPushTheGarden(): Unit = runBlocking {
        val (admin, ivan, ivanId) = adminAndGardener()
        val garden = admin.writeGarden()!!
        // The removal is emitted before the new zone, and both are pushed in one sync.
        admin.emit(MemberRemoved(ivanId), garden, null)
        admin.emit(ZoneAdded("zone-3", "Грядка после удаления"), garden, null)
        admin.sync()

        ivan.emit(ZoneAdded("zone-4", "Чужая грядка"), garden, null)
        assertTrue(ivan.sync().contains("отвергнуто 1 (нет прав на запись в этот сад)"))
        // Ivan's sync no longer pulls from the garden, so he never receives zone-3.
        assertNull(ivan.projector.state.zones["zone-3"])
        // A fresh login lists no gardens for Ivan.
        assertTrue(loggedIn("c", "ivan", "ivan-pass").gardens.isEmpty())
    }

    @Test
    fun memberSetToViewerHasHisPushRejected(): Unit = runBlocking {
        val (admin, ivan, ivanId) = adminAndGardener()
        val garden = admin.writeGarden()!!
        admin.emit(MemberRoleChanged(ivanId, Role.VIEWER), garden, null)
        admin.sync()

        ivan.emit(ZoneAdded("zone-5", "Чужая грядка"), garden, null)
        assertTrue(ivan.sync().contains("отвергнуто 1 (нет прав на запись в этот сад)"))
    }

    @Test
    fun invitingUnknownLoginIsRefusedAndCreatesNoAccount(): Unit = runBlocking {
        val admin = loggedIn("a")
        // An unknown login makes invite throw a ClientRequestException with status 404.
        val error = runCatching { admin.invite("nobody", "gardener", null) }.exceptionOrNull()
        assertEquals(404, (error as ClientRequestException).response.status.value)
        // The user list still holds only the admin, so nothing was created.
        assertEquals(listOf("admin"), admin.fetchAllUsers()!!.users.map { it.login })
    }

    @Test
    fun updateIsOfferedOnlyAboveTheInstalledVersion(): Unit = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // The shadow's package info is changed in place, so the installed version can be set for
        // each phone.
        val installed = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // This stub also serves an APK file, whose name ends in -43.apk; the test expects version
        // 43 to be offered.
        val withApk = SyncServer(apkPath = File.createTempFile("sad-", "-43.apk").path).start()
        try {
            installed.longVersionCode = 50
            val newer = phone("a").also { assertNull(it.login(withApk.url, "admin", "secret1")) }
            newer.sync()
            // An installed version of 50 is above 43, so no update is offered.
            assertNull(newer.updateAvailable.value)
            installed.longVersionCode = 40
            val older = phone("b").also { assertNull(it.login(withApk.url, "admin", "secret1")) }
            older.sync()
            // An installed version of 40 is below 43, so version 43 is offered.
            assertEquals(43L, older.updateAvailable.value?.versionCode)
        } finally {
            withApk.stop()
        }
    }

    @Test
    fun reseedAddsTheCatalogueOnce(): Unit = runBlocking {
        val repo = loggedIn("a")
        assertTrue(repo.reseedCatalogs().startsWith("9 записей."))
        assertEquals(JsonPrimitive("Яблоня"), repo.projector.state.species["seed-species-apple"]?.fields?.get("name")?.value)
        // A second reseed adds nothing, because the seed entries already exist.
        assertTrue(repo.reseedCatalogs().startsWith("0 записей."))
    }
}
