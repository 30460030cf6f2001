/*
 * Builds one scrolling settings column from repo flows (revision, status, font scale, offered
 * update) and from an AppUpdater's install state. Most controls write straight into repo
 * properties or launch suspend calls in the composition's coroutine scope, and the results land in
 * local or repo state shown right below them. The garden choices are rebuilt on each revision. The
 * update block branches on the install state: a download in progress shows progress, a finished
 * download offers installation, and any other state offers a download, adding the error text after
 * a failure. Navigation buttons close the column.
 */
package ru.bramefen.sad.android

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * Настройки: сервер и выход, синхронизация, смена пароля, шрифт, ведро, активный сад, досев
 * справочников (администратор), обновление приложения и переходы к остальным экранам.
 */
@Composable
fun SettingsScreen(repo: Repo, onOpen: (Screen) -> Unit) {
    val revision by repo.revision.collectAsState()
    val status by repo.status.collectAsState()
    val fontScale by repo.fontScale.collectAsState()
    val update by repo.updateAvailable.collectAsState()
    val context = LocalContext.current
    // Remembered so the same updater, and its state flow, survive recomposition.
    val updater = remember { AppUpdater(context) }
    val install by updater.state.collectAsState()
    val scope = rememberCoroutineScope()
    val st = repo.projector.state
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var passwordMessage by remember { mutableStateOf<String?>(null) }
    var bucket by remember { mutableStateOf(gardenDecimal(repo.bucketLiters)) }
    var activeGarden by remember { mutableStateOf(repo.activeGarden ?: "") }
    // Held as a MutableState object and handed to ReseedCatalogsJob, so the status line shown
    // under the button reflects whatever text is put into it.
    val reseedStatus = remember { mutableStateOf("") }
    // Пустой ключ — все доступные сады.
    val gardenOptions = remember(revision) { listOf("" to "Все сады") + repo.gardens.map { it to (st.gardens[it]?.name?.value ?: it) } }
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Сервер и аккаунт", style = MaterialTheme.typography.titleMedium)
        Text(repo.serverUrl.ifBlank { "Сервер не задан" })
        // Shows the user's login from the projection, else the raw id, else a dash when no user id
        // is set.
        Text("Пользователь: ${repo.userId?.let { st.users[it]?.login?.value ?: it } ?: "—"}" + if (repo.isAdmin) " (администратор)" else "")
        // Выход забывает токен; App показывает вход.
        OutlinedButton(onClick = { repo.token = null; repo.needLogin.value = true }) { Text("Выйти") }
        HorizontalDivider()

        // Launched in rememberCoroutineScope, so the sync is cancelled if the screen leaves
        // composition; the returned text becomes the status shown under the button.
        Button(onClick = { scope.launch { repo.status.value = repo.sync() } }) { Text("Синхронизировать") }
        if (status.isNotBlank()) Text(status, style = MaterialTheme.typography.bodySmall)
        HorizontalDivider()

        Text("Смена пароля", style = MaterialTheme.typography.titleMedium)
        OutlinedTextField(oldPassword, { oldPassword = it }, Modifier.fillMaxWidth(), label = { Text("Старый пароль") }, visualTransformation = PasswordVisualTransformation())
        OutlinedTextField(newPassword, { newPassword = it }, Modifier.fillMaxWidth(), label = { Text("Новый пароль") }, visualTransformation = PasswordVisualTransformation())
        // A null result from changePassword means success and shows the fixed confirmation; any
        // other result is shown as returned. The fields are not cleared either way.
        Button(onClick = { scope.launch { passwordMessage = repo.changePassword(oldPassword, newPassword) ?: "Пароль изменён" } }) { Text("Сменить пароль") }
        passwordMessage?.let { Text(it) }
        HorizontalDivider()

        Text("Размер шрифта: ${gardenDecimal(fontScale.toDouble())}×")
        // Each slider move calls setFontScale within 0.8–1.6; the label above shows the value
        // through gardenDecimal.
        Slider(fontScale, repo::setFontScale, valueRange = 0.8f..1.6f)
        // The text is first filtered by decimalInput, and the repo value changes only when it
        // parses. For example, clearing the field leaves bucketLiters at its previous value.
        OutlinedTextField(bucket, { bucket = decimalInput(it); bucket.toDoubleOrNull()?.let { v -> repo.bucketLiters = v } }, Modifier.fillMaxWidth(), label = { Text("Объём ведра, л") })
        EnumDropdown("Активный сад", gardenOptions, activeGarden) {
            activeGarden = it
            // The blank "all gardens" key is stored as null rather than as an empty id.
            repo.activeGarden = it.ifBlank { null }
            repo.notifyChanged()
        }

        if (repo.isAdmin) {
            HorizontalDivider()
            Button(onClick = { scope.launch { ReseedCatalogsJob(repo, reseedStatus).run() } }) { Text("Обновить справочники") }
            if (reseedStatus.value.isNotBlank()) Text(reseedStatus.value, style = MaterialTheme.typography.bodySmall)
        }

        update?.let { version ->
            HorizontalDivider()
            Text("Доступна версия ${version.versionName}", style = MaterialTheme.typography.titleMedium)
            // While downloading, progress is downloadedBytes / totalBytes when the total is known,
            // otherwise an indeterminate bar.
            when (val s = install) {
                is AppUpdateInstallState.Downloading -> s.totalBytes?.let { total ->
                    LinearProgressIndicator(progress = { s.downloadedBytes.toFloat() / total }, modifier = Modifier.fillMaxWidth())
                } ?: LinearProgressIndicator(Modifier.fillMaxWidth())
                is AppUpdateInstallState.Ready -> Button(onClick = {
                    // Без разрешения на установку — сообщение и системная настройка этого разрешения.
                    if (updater.canInstallPackages()) updater.launchInstaller(s.file) else {
                        // The denial is recorded before the user is sent to the system screen that
                        // grants install permission for this package.
                        updater.markInstallPermissionDenied()
                        // FLAG_ACTIVITY_NEW_TASK lets the settings screen start from this context.
                        context.startActivity(Intent(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:${context.packageName}")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                    }
                }) { Text("Установить ${s.versionName}") }
                else -> {
                    // Every state besides Downloading and Ready reaches this branch, so a failed
                    // download offers the same download button again with its message above it.
                    if (s is AppUpdateInstallState.Failed) Text(s.message, color = MaterialTheme.colorScheme.error)
                    Button(onClick = { scope.launch { updater.download(repo.serverUrl, version) } }) { Text("Скачать обновление") }
                }
            }
        }

        HorizontalDivider()
        // takeIf yields null for non-admins and listOfNotNull drops it, so the users screen is
        // listed only for administrators.
        listOfNotNull(
            Screen.Campaign to "Групповая операция",
            Screen.CareEditor to "Календарь ухода",
            Screen.Recipes to "Рецепты",
            Screen.Diseases to "Болезни и вредители",
            Screen.Admin to "Участники сада",
            (Screen.AdminUsers to "Пользователи").takeIf { repo.isAdmin },
        ).forEach { (screen, title) -> OutlinedButton(onClick = { onOpen(screen) }, modifier = Modifier.fillMaxWidth()) { Text(title) } }
    }
}
