package ru.bramefen.sad.android

import android.content.Context
import android.content.SharedPreferences
import io.ktor.client.plugins.ClientRequestException
import java.security.SecureRandom
import java.time.LocalDate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.EquipmentAttachmentAdded
import ru.bramefen.sad.core.event.EquipmentAttachmentCategory
import ru.bramefen.sad.core.event.EquipmentPhotoAdded
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.PhotoAdded
import ru.bramefen.sad.core.event.PhotoPurpose
import ru.bramefen.sad.core.event.TaskDone
import ru.bramefen.sad.core.event.TaskSkipped
import ru.bramefen.sad.core.event.Visibility
import ru.bramefen.sad.core.projection.Projector
import ru.bramefen.sad.core.projection.TaskState
import ru.bramefen.sad.core.sync.AdminUsersResponse
import ru.bramefen.sad.core.sync.AppVersion
import ru.bramefen.sad.core.sync.CreateUserRequest
import ru.bramefen.sad.core.sync.CreateUserResponse
import ru.bramefen.sad.core.sync.InviteRequest
import ru.bramefen.sad.core.sync.SCOPE_GLOBAL
import ru.bramefen.sad.core.sync.SyncEngine

class Repo(context: Context) {
    private val prefs = context.getSharedPreferences("", Context.MODE_PRIVATE)
    internal val log = SqliteEdgeLog(context)
    val projector = Projector()

    var serverUrl: String
        get() = prefs.getString("serverUrl", "") ?: ""
        set(v) = prefs.edit().putString("serverUrl", v).apply()
    var token: String?
        get() = prefs.getString("token", null)
        set(v) = prefs.edit().putString("token", v).apply()
    var userId: String?
        get() = prefs.getString("userId", null)
        set(v) = prefs.edit().putString("userId", v).apply()
    var gardens: Set<String>
        get() = prefs.getStringSet("gardens", emptySet()) ?: emptySet()
        set(v) = prefs.edit().putStringSet("gardens", v).apply()
    var isAdmin: Boolean
        get() = prefs.getBoolean("isAdmin", false)
        set(v) = prefs.edit().putBoolean("isAdmin", v).apply()

    /**
     * Кандидаты на слияние, которые телефон больше не должен показывать.
     */
    var mergeIgnored: Set<String>
        get() = prefs.getStringSet("mergeIgnored", emptySet()) ?: emptySet()
        set(v) = prefs.edit().putStringSet("mergeIgnored", v).apply()

    /** Отметить кандидата как обработанного — больше не показывать. */
    fun ignoreMergeCandidate(id: String) {
        mergeIgnored = mergeIgnored + id
        notifyChanged()
    }
    /** Ёмкость ведра в литрах. */
    var bucketLiters: Double
        get() = prefs.getFloat("bucketLiters", 10f).toDouble()
        set(v) = prefs.edit().putFloat("bucketLiters", v.toFloat()).apply()

    /** Множитель шрифта приложения. */
    private val _fontScale = MutableStateFlow(prefs.getFloat("fontScale", 1f))
    val fontScale = _fontScale
    fun setFontScale(v: Float) {
        prefs.edit().putFloat("fontScale", v).apply()
        _fontScale.value = v
    }

    /**
     * Текущий выбранный участок. Null, если не выбран или больше не входит в доступные участки.
     */
    var activeGarden: String?
        get() = prefs.getString("activeGarden", null)?.takeIf { it in gardens }
        set(v) { prefs.edit().putString("activeGarden", v).apply() }

    val activeGardens: Set<String> get() = activeGarden?.let { setOf(it) } ?: gardens
    /** Куда писать: выбранный, иначе первый доступный. */
    fun writeGarden(): String? = activeGarden ?: gardens.firstOrNull()

    val blobs = BlobStore(context)
    private val installedVersionCode = context.packageManager.getPackageInfo(context.packageName, 0).longVersionCodeCompat()
    private val transport = HttpTransport({ serverUrl }, { token })
    /**
     * Стабильный идентификатор устройства, из него строится `origin` событий.
     * Хранится в prefs, чтобы не меняться между запусками.
     */
    val deviceId: String =
        prefs.getString("deviceId", null)?.takeIf { it.isNotBlank() } ?: run {
            val bytes = ByteArray(4)
            SecureRandom().nextBytes(bytes)
            val id = bytes.joinToString("") { "%02x".format(it) }
            prefs.edit().putString("deviceId", id).apply()
            id
        }
    /** Origin для новых событий этого устройства. */
    val origin: String get() = "phone:$deviceId"

    val engine = SyncEngine(
        log = log,
        transport = transport,
        projector = projector,
        // Фасеты: общий каталог "global" плюс участки пользователя. Участки берём живьём через
        // геттер, чтобы учитывались и добавленные уже после конструктора.
        scopes = { listOf(SCOPE_GLOBAL) + gardens },
    )

    /** Счётчик изменений состояния для подписчиков StateFlow. */
    private val _revision = MutableStateFlow(0)
    val revision = _revision
    // Статус синхронизации для UI.
    val status = MutableStateFlow("")
    // Сессия истекла → UI предлагает экран входа.
    val needLogin = MutableStateFlow(false)
    // Версия на сервере, если она новее установленной.
    val updateAvailable = MutableStateFlow<AppVersion?>(null)
    init {
        engine.rebuild()
        bump()
    }

    private fun bump() { _revision.value++ }
    /** Дёрнуть состояние извне. */
    fun notifyChanged() = bump()

    fun record(event: Event) {
        engine.record(event)
        bump()
    }

    /** Записать событие с `origin` этого устройства. */
    fun emit(payload: EventPayload, gardenId: String?, plantId: String? = null) {
        val now = System.currentTimeMillis()
        record(Event(UuidGen.v7(now), 0, gardenId, plantId, payload, userId, now, now, origin))
    }

    /** Сохранить фото локально (blob), поставить в очередь аплоада, записать событие. */
    fun addPhoto(
        gardenId: String?,
        plantId: String?,
        jpegBytes: ByteArray,
        width: Int,
        height: Int,
        purpose: PhotoPurpose = PhotoPurpose.PLANT,
        visibility: Visibility = Visibility.PUBLIC,
    ): String {
        val sha = blobs.put(jpegBytes)
        log.enqueueBlob(sha)
        val photoId = UuidGen.v7(System.currentTimeMillis())
        emit(
            PhotoAdded(photoId, sha, "image/jpeg", width, height, System.currentTimeMillis(),
                purpose = purpose, visibility = visibility),
            gardenId, plantId,
        )
        return photoId
    }

    /** Фото карточки оборудования. */
    fun addEquipmentPhoto(gardenId: String, equipmentId: String, jpegBytes: ByteArray, width: Int, height: Int): String {
        val sha = blobs.put(jpegBytes)
        log.enqueueBlob(sha)
        val now = System.currentTimeMillis()
        val photoId = UuidGen.v7(now)
        emit(EquipmentPhotoAdded(photoId, equipmentId, sha, "image/jpeg", width, height, now), gardenId, null)
        return photoId
    }

    /** Вложение карточки оборудования: файл с MIME-типом, именем и категорией. */
    fun addEquipmentAttachment(gardenId: String, equipmentId: String, bytes: ByteArray, mime: String, fileName: String, category: EquipmentAttachmentCategory): String {
        val sha = blobs.put(bytes)
        log.enqueueBlob(sha)
        val now = System.currentTimeMillis()
        val id = UuidGen.v7(now)
        emit(EquipmentAttachmentAdded(id, equipmentId, sha, mime, fileName, bytes.size.toLong(), category, now), gardenId, null)
        return id
    }

    /** Задача растения выполнена сегодня. */
    fun completeTask(plantId: String, task: TaskState) =
        emit(TaskDone(task.id, LocalDate.now().toString(), userId), task.gardenId, plantId)

    /** Задача растения отменена. */
    fun cancelTask(plantId: String, task: TaskState) = emit(TaskSkipped(task.id), task.gardenId, plantId)

    /**
     * Слить частную запись справочника [entryId] с именем [name] с общим каталогом: событие продвижения
     * кандидата (без участка) записывается с [origin].
     */
    suspend fun mergeOrphans(entryId: String, name: String, origin: String) = withContext(Dispatchers.IO) {
        val c = mergeCandidates(projector.state, emptySet()).firstOrNull { it.id == entryId && it.name == name }
            ?: return@withContext
        val now = System.currentTimeMillis()
        record(Event(UuidGen.v7(now), 0, null, null, c.promote(), userId, now, now, origin))
    }

    /**
     * Полный список пользователей. null — при сбое запроса.
     */
    suspend fun fetchAllUsers(): AdminUsersResponse? =
        withContext(Dispatchers.IO) {
            try {
                transport.listUsers()
            } catch (e: Exception) {
                null
            }
        }

    /**
     * Создать пользователя с логином, паролем, ником и ролью на участке записи.
     */
    suspend fun registerUser(
        login: String,
        password: String,
        displayName: String,
        role: String,
    ): CreateUserResponse =
        withContext(Dispatchers.IO) {
            val req = CreateUserRequest(
                login,
                password,
                displayName,
                role,
                writeGarden(),
            )
            transport.createUser(req)
        }

    /**
     * Пригласить пользователя с ролью на участок; без участка — на участок записи.
     */
    suspend fun invite(
        login: String,
        role: String,
        gardenId: String?,
    ): CreateUserResponse =
        withContext(Dispatchers.IO) {
            transport.inviteUser(
                InviteRequest(
                    login,
                    role,
                    gardenId ?: writeGarden(),
                ),
            )
        }

    /**
     * Сменить пароль и синхронизироваться. null — успех, иначе текст ошибки.
     */
    suspend fun changePassword(old: String, new: String): String? =
        withContext(Dispatchers.IO) {
            try {
                transport.changePassword(old, new)
                sync()
                null
            } catch (e: ClientRequestException) {
                when (e.response.status.value) {
                    400 -> "Новый пароль слишком короткий (мин. 6)"
                    403 -> "Старый пароль неверен"
                    else -> "Ошибка: HTTP ${e.response.status.value}"
                }
            } catch (e: Exception) {
                "Нет связи с сервером: ${e.message?.take(60)}"
            }
        }

    /**
     * Пересеять каталоги на сервере, затем синхронизироваться. Возвращает текст статуса.
     */
    suspend fun reseedCatalogs(): String =
        withContext(Dispatchers.IO) {
            try {
                val n = transport.reseed()
                val sync = sync()
                "$n записей. $sync"
            } catch (e: Exception) { "Досев не удался: ${e.message?.take(80)}" }
        }

    /**
     * Вход: проверяет логин/пароль, сохраняет сессию и вытягивает участки.
     * null = вошли, иначе текст ошибки.
     */
    suspend fun login(url: String, login: String, password: String): String? =
        withContext(Dispatchers.IO) {
            try {
                val trimmed = url.trimEnd('/')
                val r = transport.login(trimmed, login, password)
                serverUrl = trimmed; token = r.token; userId = r.userId
                val me = transport.me(serverUrl, r.token)
                gardens = me.gardens.map { it.id }.toSet()
                isAdmin = me.isAdmin
                null
            } catch (e: Exception) { "Ошибка входа: ${e.message}" }
        }

    /**
     * Одна синхронизация: обмен событиями → залить медиа → уборка фото → проверить обновление.
     * Возвращает статус. Если сессия истекла — зажигает [needLogin].
     */
    suspend fun sync(): String =
        withContext(Dispatchers.IO) {
            status.value = ""
            try {
                val report = engine.syncOnce()
                // Заливаем фото из очереди аплоада.
                var blobsUp = 0
                for (sha in log.blobOutbox()) {
                    val f = blobs.file(sha)
                    if (!f.exists()) { log.markBlobUploaded(sha); continue }
                    transport.uploadBlob(sha, f.readBytes())
                    log.markBlobUploaded(sha); blobsUp++
                }

                // Сборщик мусора после обмена. Живые sha и очередь аплоада защищены от удаления,
                // неупомянутые файлы учитываются по времени, с которого они не упоминаются.
                val refs = projector.state.photoBlobReferences()
                val gc = blobs.collectGarbage(
                    referencedShas = refs.liveShas + log.blobOutbox(),
                    unreferencedSinceMs = refs.unreferencedSinceMs,
                )

                bump()
                // Обновление показываем только когда на сервере версия новее; без ответа значение не трогаем.
                val version = transport.appVersion()
                if (version != null) {
                    updateAvailable.value = if (version.versionCode > installedVersionCode) version else null
                }

                buildString {
                    append("${report.pulled} получено, ${report.pushedAccepted} отправлено")
                    if (blobsUp > 0) append(", загружено фото: $blobsUp")
                    if (gc.deletedObjects > 0) append(", очищено фото: ${gc.deletedObjects}")
                    if (gc.failedObjects > 0) append(", не удалено фото: ${gc.failedObjects}")
                    if (report.pushedRejected.isNotEmpty())
                        append(", отвергнуто ${report.pushedRejected.size} (${report.pushedRejected.first().reason})")
                }
            } catch (e: ClientRequestException) {
                if (e.response.status.value == 401) {
                    token = null; needLogin.value = true; "Сессия истекла — войдите заново"
                } else "Синк не удался: HTTP ${e.response.status.value}"
            } catch (e: Exception) {
                "Синк не удался (офлайн?): ${e.message?.take(80)}"
            }
        }

    companion object {
        @Volatile private var instance: Repo? = null
        fun get(context: Context): Repo =
            instance ?: synchronized(this) {
                instance ?: Repo(context.applicationContext).also { instance = it }
            }
    }

    /**
     * Убедиться, что blob есть в локальном кэше, при необходимости скачав его с сервера.
     * false = не найден на сервере или сбой загрузки.
     */
    suspend fun ensureBlob(sha: String): Boolean = withContext(Dispatchers.IO) {
        if (blobs.file(sha).exists()) return@withContext true    // уже в кэше
        try {
            val bytes = transport.fetchBlob(sha) ?: return@withContext false
            blobs.put(bytes)
            bump()             // уведомить подписчиков о новом файле
            true
        } catch (_: Exception) {
            false
        }
    }

}
