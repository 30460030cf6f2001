package ru.bramefen.sad

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import java.io.File
import androidx.startup.InitializationProvider
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.bramefen.sad.android.MainActivity
import ru.bramefen.sad.stub.SyncServer

/**
 * The start: MainActivity in Robolectric against the stand-in server. Logs in through the form as
 * the server's admin, prints the first screen's semantics tree and writes it to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h840dp-xhdpi")
class StartApp {
    /** Robolectric creates content providers only on use: run the manifest's startup provider (WorkManager). */
    @get:Rule(order = 0) val startup = object : ExternalResource() {
        override fun before() { Robolectric.setupContentProvider(InitializationProvider::class.java) }
    }
    /**
     * Order 1 is inner, so the startup provider has run before MainActivity launches.
     */
    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    @Test fun start() {
        val server = SyncServer().start()
        try {
            rule.onNodeWithText("Сервер").performTextInput(server.url)
            rule.onNodeWithText("Логин").performTextInput("admin")
            rule.onNodeWithText("Пароль").performTextInput("secret1")
            rule.onNodeWithText("Войти").performClick()
            // Login goes over the network; wait up to 15 s for the first screen's "Создать".
            rule.waitUntil(15_000) { rule.onAllNodes(hasText("Создать")).fetchSemanticsNodes().isNotEmpty() }
            println(rule.onRoot().printToString())
            val view = rule.activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Views are drawn on the UI thread; runOnUiThread returns after the draw finishes.
            rule.runOnUiThread { view.draw(Canvas(bitmap)) }
            // Relative path, so the file lands under the working directory; PNG ignores the
            // quality 100.
            File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screenshot: target/start.png")
        } finally {
            // Runs even when a step or the wait fails, so no server is left running.
            server.stop()
        }
    }
}
