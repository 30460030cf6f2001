/*
 * Acts as the top-level composable. It shows the login form until a session with a token exists,
 * then a Scaffold with a top bar, a bottom tab bar and the current screen. Navigation is a state
 * list of Screen values used as a stack: a tab replaces the whole stack, open pushes a screen, and
 * back pops but never below the root. Editors for creating a plant or equipment, or for editing a
 * plant, live in separate state and are drawn instead of the top screen, hiding the tab bar and
 * banners while open. Each value arriving through scannedUid is consumed once, and it either
 * completes a pending tag request through assignTag or opens the matching passport or creation
 * editor.
 */
package ru.bramefen.sad.android

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.automirrored.outlined.EventNote
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.LocalFlorist
import androidx.compose.material.icons.outlined.Science
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import ru.bramefen.sad.core.event.EquipmentTagAssigned
import ru.bramefen.sad.core.event.EquipmentTagUnassigned
import ru.bramefen.sad.core.event.TagAssigned
import ru.bramefen.sad.core.event.TagUnassigned

/**
 * Bottom tabs in display order. Their screens are the possible stack roots, and their titles are
 * the fallback titles in the top bar.
 */
private val tabs = listOf(
    Tab(Screen.Plants, Icons.Outlined.LocalFlorist, "Растения"),
    Tab(Screen.Tasks, Icons.AutoMirrored.Outlined.EventNote, "Задачи"),
    Tab(Screen.Treatments, Icons.Outlined.Science, "Обработки"),
    Tab(Screen.Settings, Icons.Outlined.Settings, "Настройки"),
)

/**
 * Корень приложения: вход, стек экранов с нижней панелью вкладок, редакторы создания, метки из
 * ссылок ([scannedUid] = "plant|uid" или "equipment|uid").
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun App(repo: Repo, scannedUid: MutableStateFlow<String?>) {
    // Setting needLogin to true, or losing the token, brings the login form back even while
    // session is true.
    val needLogin by repo.needLogin.collectAsState()
    // session starts as true when repo.token is already non-null, so an existing token skips the
    // form.
    var session by remember { mutableStateOf(repo.token != null) }
    if (!session || needLogin || repo.token == null) {
        LoginForm(repo) { session = true }
        // This early return means none of the state below is created until login succeeds.
        return
    }
    // revision is passed on only to CareEditorScreen, but collecting it here recomposes App on
    // every projection change.
    val revision = repo.revision.collectAsState().value
    val st = repo.projector.state
    val status by repo.status.collectAsState()
    val update by repo.updateAvailable.collectAsState()
    val scanned by scannedUid.collectAsState()
    // The stack starts as [Plants] and never becomes empty, because back keeps at least one entry
    // and a tab click clears the stack and then adds the tab's screen.
    val stack = remember { mutableStateListOf<Screen>(Screen.Plants) }
    val screen = stack.last()
    var editor by remember { mutableStateOf<CreateEditor?>(null) }
    var editorTag by remember { mutableStateOf<String?>(null) } // метка новой техники
    var editPlantId by remember { mutableStateOf<String?>(null) }
    // Set by passport screens. While this is non-null, the next scanned tag is bound to that
    // request instead of opening a screen.
    var tagRequest by remember { mutableStateOf<TagScanRequest?>(null) }
    // A one-shot command from the top bar to PassportScreen, which receives a callback that resets
    // it to null.
    var passportAction by remember { mutableStateOf<PassportTopAction?>(null) }
    var createMenu by remember { mutableStateOf(false) }
    // Counter handed to CampaignScreen, which the top-bar Create button increments. CampaignScreen
    // reports through a callback whether that button is enabled.
    var campaignRequest by remember { mutableIntStateOf(0) }
    var campaignCanCreate by remember { mutableStateOf(false) }
    val open: (Screen) -> Unit = { stack.add(it) }
    // Back never removes the root entry.
    val back: () -> Unit = { if (stack.size > 1) stack.removeAt(stack.lastIndex) }

    // Сканированная метка: привязать к ожидающему запросу, иначе открыть её паспорт или создание.
    LaunchedEffect(scanned) {
        // "equipment|abc" gives kind "equipment" and uid "abc", and limit 2 keeps any further '|'
        // inside the uid. A value without '|' returns before the flow is cleared.
        val (kind, uid) = scanned?.split("|", limit = 2)?.takeIf { it.size == 2 } ?: return@LaunchedEffect
        // Clearing the flow marks the value as handled, so scanning the same uid again changes the
        // flow and restarts this effect.
        scannedUid.value = null
        val request = tagRequest
        // A pending request accepts the scanned tag whatever its kind. The kind prefix matters
        // only when nothing is pending.
        if (request != null) {
            assignTag(repo, request, uid)
            tagRequest = null
            repo.status.value = "Метка привязана"
        } else if (kind == "equipment") {
            val id = repo.projector.state.resolveEquipmentTag(uid)
            // An unknown equipment tag opens the equipment editor with that tag preset in
            // editorTag.
            if (id != null) open(Screen.EquipmentPassport(id)) else { editor = CreateEditor.Equipment; editorTag = uid }
        } else {
            val id = repo.projector.state.resolveTag(uid)
            // Any kind other than "equipment" is treated as a plant tag. An unknown plant tag
            // opens the plant editor with the uid.
            if (id != null) open(Screen.Passport(id)) else editor = CreateEditor.Plant(uid)
        }
    }
    // Back first closes any open editor and then pops the stack. At the root with no editor the
    // handler is disabled, so the system handles back.
    BackHandler(editor != null || editPlantId != null || stack.size > 1) {
        if (editor != null || editPlantId != null) { editor = null; editPlantId = null } else back()
    }

    val current = editor
    // Editors take priority over the stack for the title. Passport titles come from the projection
    // and fall back to a fixed word when the item is missing. Any other screen must be a tab root,
    // because first throws when no tab matches.
    val title = when {
        current is CreateEditor.Plant -> "Новое растение"
        current is CreateEditor.Equipment -> "Новая техника"
        editPlantId != null -> "Изменить растение"
        screen is Screen.Passport -> st.plants[screen.plantId]?.let { plantTitle(st, it) } ?: "Паспорт"
        screen is Screen.EquipmentPassport -> st.equipment[screen.equipmentId]?.name?.value ?: "Техника"
        screen == Screen.Campaign -> "Групповая операция"
        screen == Screen.CareEditor -> "Календарь ухода"
        screen == Screen.Recipes -> "Рецепты"
        screen == Screen.Diseases -> "Болезни и вредители"
        screen == Screen.Admin -> "Участники сада"
        screen == Screen.AdminUsers -> "Пользователи"
        else -> tabs.first { it.screen == screen }.title
    }
    // While editing, the tab bar, the banners and the top-bar actions are hidden.
    val editing = current != null || editPlantId != null
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    if (editing || stack.size > 1) IconButton({ if (editing) { editor = null; editPlantId = null } else back() }) {
                        // This arrow behaves like the system back: it closes an editor first,
                        // otherwise it pops the stack.
                        Icon(Icons.AutoMirrored.Outlined.ArrowBack, "Назад")
                    }
                },
                actions = {
                    if (!editing && screen == Screen.Plants) Box {
                        TextButton({ createMenu = true }) { Text("Создать") }
                        DropdownMenu(createMenu, { createMenu = false }) {
                            DropdownMenuItem({ Text("Растение") }, { createMenu = false; editor = CreateEditor.Plant(null) })
                            // Choosing equipment from the menu clears editorTag, so a tag left
                            // from an earlier scan is not preset.
                            DropdownMenuItem({ Text("Техника") }, { createMenu = false; editor = CreateEditor.Equipment; editorTag = null })
                        }
                    }
                    if (!editing && screen is Screen.Passport) {
                        // These buttons only set passportAction; PassportScreen carries out the
                        // edit or delete.
                        IconButton({ passportAction = PassportTopAction.EDIT }) { Icon(Icons.Outlined.Edit, "Изменить") }
                        IconButton({ passportAction = PassportTopAction.DELETE }) { Icon(Icons.Outlined.Delete, "Удалить") }
                    }
                    if (!editing && screen == Screen.Campaign) TextButton({ campaignRequest++ }, enabled = campaignCanCreate) { Text("Создать") }
                },
            )
        },
        bottomBar = {
            if (!editing) NavigationBar {
                // A tab stays highlighted while screens are pushed above it, because selection
                // compares against the stack root.
                tabs.forEach { tab ->
                    NavigationBarItem(
                        selected = stack.first() == tab.screen,
                        onClick = { stack.clear(); stack.add(tab.screen) },
                        icon = { Icon(tab.icon, null) },
                        label = { Text(tab.title) },
                    )
                }
            }
        },
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            if (!editing) {
                // The update banner is hidden on Settings, which is also the screen its button
                // opens.
                update?.takeIf { screen != Screen.Settings }?.let { version ->
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Доступна версия ${version.versionName}", Modifier.weight(1f))
                        TextButton({ stack.clear(); stack.add(Screen.Settings) }) { Text("Обновить") }
                    }
                }
                // Reminds the user that a tag request is pending. Cancel clears the request, so
                // later scans open screens again.
                tagRequest?.let {
                    Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text("Поднесите телефон к метке или откройте её ссылку", Modifier.weight(1f))
                        TextButton({ tagRequest = null }) { Text("Отмена") }
                    }
                }
                // The status text is shown on every screen except Settings.
                if (status.isNotBlank() && screen != Screen.Settings) {
                    Text(status, Modifier.padding(horizontal = 16.dp), style = MaterialTheme.typography.bodySmall)
                }
            }
            Box(Modifier.weight(1f)) {
                when {
                    // On close the editor is dropped, and the passport is pushed if an id came
                    // back. A null id only closes the editor.
                    current is CreateEditor.Plant -> PlantEditor(repo, null, current.tagUid) { id ->
                        editor = null
                        id?.let { open(Screen.Passport(it)) }
                    }
                    current is CreateEditor.Equipment -> EquipmentEditor(repo, editorTag) { id ->
                        editor = null
                        id?.let { open(Screen.EquipmentPassport(it)) }
                    }
                    // Editing reuses PlantEditor with the existing id and no tag. Closing always
                    // clears editPlantId, whatever the result.
                    editPlantId != null -> PlantEditor(repo, editPlantId, null) { editPlantId = null }
                    else -> when (screen) {
                        Screen.Plants -> PlantsScreen(repo, open)
                        Screen.Tasks -> TasksScreen(repo, open)
                        Screen.Treatments -> TreatmentsScreen(repo)
                        Screen.Settings -> SettingsScreen(repo, open)
                        // CampaignScreen gets the request counter, a callback to enable the
                        // top-bar button, and back.
                        Screen.Campaign -> CampaignScreen(repo, campaignRequest, { campaignCanCreate = it }, back)
                        Screen.CareEditor -> CareEditorScreen(repo, revision)
                        Screen.Recipes -> RecipesScreen(repo)
                        Screen.Diseases -> DiseasesScreen(repo)
                        Screen.Admin -> AdminScreen(repo)
                        Screen.AdminUsers -> AdminUsersScreen(repo)
                        is Screen.Passport -> PassportScreen(
                            repo, screen.plantId, passportAction, { passportAction = null }, back,
                            { editPlantId = screen.plantId }, { tagRequest = it },
                        )
                        is Screen.EquipmentPassport -> EquipmentPassportScreen(repo, screen.equipmentId, back) { tagRequest = it }
                    }
                }
            }
        }
    }
}

/**
 * Привязывает метку [uid] к растению или технике запроса. Прежние метки снимаются только при
 * [TagScanRequest.replaceExisting]; метка, уже привязанная сюда же, не пишется повторно.
 */
fun assignTag(repo: Repo, request: TagScanRequest, uid: String) {
    // The state is read once here, and every check below uses this same object.
    val st = repo.projector.state
    when (request) {
        is TagScanRequest.Plant -> {
            // The garden id is null when the plant is not in the projection, and the events are
            // still emitted with that null garden.
            val gardenId = st.plants[request.plantId]?.gardenId
            // Every other tag active on this plant is unassigned with reason "replaced". The
            // scanned uid is excluded so that it is not dropped and then reassigned.
            if (request.replaceExisting) st.tags.values.filter { it.tagUid != uid && it.activePlantId() == request.plantId }
                .forEach { repo.emit(TagUnassigned(it.tagUid, request.plantId, "replaced"), gardenId, request.plantId) }
            // If the uid already resolves to this plant, nothing is written. If it resolves to
            // another plant, or to nothing, TagAssigned is emitted.
            if (st.resolveTag(uid) != request.plantId) repo.emit(TagAssigned(uid, request.plantId), gardenId, request.plantId)
        }
        is TagScanRequest.Equipment -> {
            val gardenId = st.equipment[request.equipmentId]?.gardenId
            if (request.replaceExisting) st.equipmentTags.values.filter { it.tagUid != uid && it.activeEquipmentId() == request.equipmentId }
                .forEach { repo.emit(EquipmentTagUnassigned(it.tagUid, request.equipmentId, "replaced"), gardenId, null) }
            if (st.resolveEquipmentTag(uid) != request.equipmentId) repo.emit(EquipmentTagAssigned(uid, request.equipmentId), gardenId, null)
        }
    }
}

/** Вход на сервер: адрес, логин, пароль → [Repo.login]; после входа — синхронизация. */
@Composable
private fun LoginForm(repo: Repo, onDone: () -> Unit) {
    // The server field starts from repo.serverUrl. URL and login are trimmed on every keystroke,
    // while the password is kept as typed.
    var url by remember { mutableStateOf(repo.serverUrl) }
    var login by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }
    var busy by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    Column(Modifier.fillMaxSize().padding(24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text("Вход", style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(url, { url = it.trim() }, Modifier.fillMaxWidth(), singleLine = true, label = { Text("Сервер") })
        OutlinedTextField(login, { login = it.trim() }, Modifier.fillMaxWidth(), singleLine = true, label = { Text("Логин") })
        OutlinedTextField(
            password, { password = it }, Modifier.fillMaxWidth(), singleLine = true, label = { Text("Пароль") },
            visualTransformation = PasswordVisualTransformation(),
        )
        Button({
            // busy disables the button until the attempt finishes, which prevents overlapping
            // logins.
            busy = true
            scope.launch {
                // login returns null on success or an error text, and that text is shown under the
                // button.
                error = repo.login(url, login, password)
                if (error == null) {
                    // Sync runs before needLogin is cleared and onDone is called, so the sync's
                    // status text is already set when the main UI appears.
                    repo.status.value = repo.sync()
                    repo.needLogin.value = false
                    onDone()
                }
                // busy is reset after both success and failure.
                busy = false
            }
        }, enabled = !busy && url.isNotBlank() && login.isNotBlank() && password.isNotEmpty()) { Text("Войти") }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
    }
}
