/*
 * Entry screen. It starts the sync and maintenance workers and tries to post the maintenance
 * notification right away. On Android 13 and later it asks for notification permission, then shows
 * the Compose `App`. Deep links fill `scannedUid`, and `App` receives that flow.
 */
package ru.bramefen.sad.android

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts

import kotlinx.coroutines.flow.MutableStateFlow

class MainActivity : ComponentActivity() {
    /**
     * Holds "plant|uid" or "equipment|uid" from the last recognized link; it stays null until one
     * arrives.
     */
    val scannedUid = MutableStateFlow<String?>(null)

    /**
     * Registered as a field so registration happens before the activity starts. When permission is
     * granted, the notification is posted at once instead of at the next worker run.
     */
    private val notificationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { granted ->
        if (granted) EquipmentMaintenanceWorker.notifyNow(this, Repo.get(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        extractUid(intent)
        val repo = Repo.get(this)
        SyncWorker.schedule(this)
        EquipmentMaintenanceWorker.schedule(this)
        // Without permission on Android 13 or later this returns early. The launcher callback
        // below then retries the post once permission is granted.
        EquipmentMaintenanceWorker.notifyNow(this, repo)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent { GardenTheme { App(repo, scannedUid) } }
    }

    /**
     * A link delivered to an activity that is already running does not go through onCreate, so it
     * is parsed here.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        extractUid(intent)
    }

    private fun extractUid(intent: Intent?) {
        val uri = intent?.data ?: return
        val uid = uri.getQueryParameter("uid") ?: return
        // The path selects the prefix: /equipment?uid=42 sets "equipment|42". Other paths, or
        // links without a uid, leave the value unchanged.
        when (uri.path) {
            "/gettree" -> scannedUid.value = "plant|$uid"
            "/equipment" -> scannedUid.value = "equipment|$uid"
        }
    }
}
