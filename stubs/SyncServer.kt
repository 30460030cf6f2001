/*
 * Stand-in for the «Сад» sync server: a small working server on the JDK's com.sun.net.httpserver that
 * answers every call the app makes (android/HttpTransport.kt, android/AppUpdater.kt) with the
 * project's own wire classes. State lives in memory: users with PBKDF2 password hashes, tokens,
 * gardens and members, an append-only event store per scope, blobs keyed by sha256.
 * On start it holds one admin (login and password from settings) owning one garden, announced by
 * `garden_created` and `member_added` events in that garden's scope.
 *
 * Settings (system properties of `main`): sad.port (0 = a free port), sad.admin.login,
 * sad.admin.password, sad.apk (the APK that GET /app serves; its versionCode is the number in its
 * file name, as in the app's own "sad-<versionCode>.apk"), sad.seed (the catalogue for
 * POST /admin/reseed, default stubs/seed.json: a JSON list of event payloads).
 */
package ru.bramefen.sad.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.UUID
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import ru.bramefen.sad.core.UuidGen
import ru.bramefen.sad.core.event.Event
import ru.bramefen.sad.core.event.EventPayload
import ru.bramefen.sad.core.event.GardenCreated
import ru.bramefen.sad.core.event.MemberAdded
import ru.bramefen.sad.core.event.Role
import ru.bramefen.sad.core.event.UserAdded
import ru.bramefen.sad.core.sync.AdminUserInfo
import ru.bramefen.sad.core.sync.AdminUsersResponse
import ru.bramefen.sad.core.sync.AppVersion
import ru.bramefen.sad.core.sync.ChangePasswordRequest
import ru.bramefen.sad.core.sync.CreateUserRequest
import ru.bramefen.sad.core.sync.CreateUserResponse
import ru.bramefen.sad.core.sync.InviteRequest
import ru.bramefen.sad.core.sync.LoginRequest
import ru.bramefen.sad.core.sync.LoginResponse
import ru.bramefen.sad.core.sync.MeGarden
import ru.bramefen.sad.core.sync.MeResponse
import ru.bramefen.sad.core.sync.PullRequest
import ru.bramefen.sad.core.sync.PushResponse
import ru.bramefen.sad.core.sync.RejectedEvent
import ru.bramefen.sad.core.sync.SCOPE_GLOBAL
import ru.bramefen.sad.core.sync.payloadSerializer
import ru.bramefen.sad.core.sync.wireJson

/**
 * Every request is handled the same way: handle reads the body and bearer token, then runs route
 * under one shared lock, so all reads and changes of the in-memory maps happen one at a time. An
 * HttpError becomes a JSON error body with its own code, bad JSON becomes a 400 and any other
 * exception becomes a 500. Each stored event goes through append, which numbers it in arrival
 * order and puts it in its garden's scope or in the global one. Those events come from pushes and
 * from the server's own user, membership and reseed events, and pull reads them back after each
 * origin's cursor. Garden membership changes both through addMember and through followMembership
 * when pushed events are accepted, and url works only after start.
 */
class SyncServer(
    private val port: Int = 0,
    adminLogin: String = "admin",
    adminPassword: String = "secret1",
    private val apkPath: String? = null,
    private val seedPath: String = System.getProperty("sad.seed") ?: "stubs/seed.json",
) {
    private class User(val id: String, val login: String, val displayName: String, var hash: String, val isAdmin: Boolean)
    private class Stored(val seq: Long, val id: String, val scope: String, val origin: String, val raw: JsonObject)
    private class HttpError(val code: Int, message: String) : Exception(message)
    private class Reply(val code: Int, val type: String?, val bytes: ByteArray, val file: File? = null)

    private val lock = Any()
    private val random = SecureRandom()
    private val users = mutableMapOf<String, User>()
    private val tokens = mutableMapOf<String, String>()
    private val gardens = mutableMapOf<String, String>()
    /** gardenId → (userId → role). */
    private val members = mutableMapOf<String, MutableMap<String, String>>()
    private val events = mutableListOf<Stored>()
    private val eventIds = mutableSetOf<String>()
    private val blobs = mutableMapOf<String, ByteArray>()
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    init {
        val admin = User(UUID.randomUUID().toString(), adminLogin, adminLogin, hash(adminPassword), isAdmin = true)
        users[admin.id] = admin
        append(serverEvent(null, UserAdded(admin.id, admin.login, "", admin.displayName), admin.id))
        val gardenId = UUID.randomUUID().toString()
        gardens[gardenId] = "Сад"
        append(serverEvent(gardenId, GardenCreated("Сад", admin.id), admin.id))
        addMember(gardenId, admin.id, Role.OWNER, admin.id)
    }

    val url: String get() = "http://127.0.0.1:${checkNotNull(http) { "not started" }.address.port}"

    fun start(): SyncServer {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        pool = Executors.newCachedThreadPool().also { server.executor = it }
        server.createContext("/") { handle(it) }
        server.start()
        http = server
        return this
    }

    fun stop() {
        http?.stop(0)
        pool?.shutdownNow()
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val body = ex.requestBody.readBytes()
            val token = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
            synchronized(lock) { route(ex.requestMethod, ex.requestURI.path, token, body) }
        } catch (e: HttpError) {
            errorReply(e.code, e.message ?: "")
        } catch (e: IllegalArgumentException) {
            // Bad JSON or a missing key (SerializationException is an IllegalArgumentException).
            errorReply(400, e.message ?: "bad request")
        } catch (e: Exception) {
            errorReply(500, e.toString())
        }
        try {
            if (reply.type != null) ex.responseHeaders.set("Content-Type", reply.type)
            val length = reply.file?.length() ?: reply.bytes.size.toLong()
            ex.sendResponseHeaders(reply.code, if (length == 0L) -1 else length)
            if (reply.file != null) reply.file.inputStream().use { it.copyTo(ex.responseBody) }
            else if (length > 0) ex.responseBody.write(reply.bytes)
        } finally {
            ex.close()
        }
    }

    private fun route(method: String, path: String, token: String?, body: ByteArray): Reply {
        val text = body.decodeToString()
        if (path.startsWith("/blobs/")) {
            val sha = path.removePrefix("/blobs/")
            if (!sha.matches(Regex("[0-9a-f]{64}"))) throw HttpError(400, "sha must be 64 lower-case hex")
            auth(token)
            return when (method) {
                "PUT" -> {
                    if (sha256(body) != sha) throw HttpError(400, "body does not hash to $sha")
                    blobs[sha] = body
                    Reply(204, null, ByteArray(0))
                }
                "GET" -> Reply(200, "application/octet-stream", blobs[sha] ?: throw HttpError(404, "no blob $sha"))
                else -> throw HttpError(405, "method not allowed")
            }
        }
        return when ("$method $path") {
            "POST /auth/login" -> {
                val req = wireJson.decodeFromString(LoginRequest.serializer(), text)
                val user = users.values.firstOrNull { it.login == req.login }
                if (user == null || !verify(req.password, user.hash)) throw HttpError(401, "wrong login or password")
                val t = hex(ByteArray(24).also(random::nextBytes))
                tokens[t] = user.id
                json(LoginResponse.serializer(), LoginResponse(t, user.id))
            }
            "GET /me" -> auth(token).let { json(MeResponse.serializer(), MeResponse(it.id, it.login, it.isAdmin, gardensOf(it))) }
            "POST /auth/change-password" -> {
                val user = auth(token)
                val req = wireJson.decodeFromString(ChangePasswordRequest.serializer(), text)
                if (req.newPassword.length < 6) throw HttpError(400, "new password is shorter than 6")
                if (!verify(req.oldPassword, user.hash)) throw HttpError(403, "wrong old password")
                user.hash = hash(req.newPassword)
                ok()
            }
            "POST /sync/push" -> push(auth(token), text)
            "POST /sync/pull" -> pull(auth(token), wireJson.decodeFromString(PullRequest.serializer(), text))
            "GET /app/version" -> apk().let { (_, code) -> json(AppVersion.serializer(), AppVersion(code, code.toString())) }
            "GET /app" -> Reply(200, "application/vnd.android.package-archive", ByteArray(0), apk().first)
            "GET /admin/users" -> {
                if (!auth(token).isAdmin) throw HttpError(403, "admins only")
                val list = users.values.map { AdminUserInfo(it.id, it.login, it.displayName, gardensOf(it)) }
                json(AdminUsersResponse.serializer(), AdminUsersResponse(list))
            }
            "POST /admin/users" -> {
                val actor = auth(token)
                val req = wireJson.decodeFromString(CreateUserRequest.serializer(), text)
                val role = checkManager(actor, req.gardenId, req.role, required = false)
                if (req.password.length < 6) throw HttpError(400, "password is shorter than 6")
                if (users.values.any { it.login == req.login }) throw HttpError(409, "login ${req.login} is taken")
                val user = addUser(req.login, req.displayName, hash(req.password), actor)
                req.gardenId?.let { addMember(it, user.id, role, actor.id) }
                json(CreateUserResponse.serializer(), CreateUserResponse(user.id))
            }
            "POST /admin/invite" -> {
                val actor = auth(token)
                val req = wireJson.decodeFromString(InviteRequest.serializer(), text)
                val role = checkManager(actor, req.gardenId, req.role, required = true)
                val user = users.values.firstOrNull { it.login == req.login } ?: throw HttpError(404, "no user ${req.login}")
                addMember(req.gardenId!!, user.id, role, actor.id)
                json(CreateUserResponse.serializer(), CreateUserResponse(user.id))
            }
            "POST /admin/reseed" -> reseed(auth(token))
            else -> throw HttpError(404, "no route $method $path")
        }
    }

    /** Accepted: a member with a writing role (or an admin for the global scope); a known id is accepted again. */
    private fun push(user: User, text: String): Reply {
        val accepted = mutableListOf<String>()
        val rejected = mutableListOf<RejectedEvent>()
        for (element in wireJson.parseToJsonElement(text).jsonObject.getValue("events").jsonArray) {
            val event = element.jsonObject
            val id = event.str("id") ?: throw HttpError(400, "event without id")
            val gardenId = event.str("gardenId")
            val reason = when {
                id in eventIds -> null
                gardenId == null -> if (user.isAdmin) null else "общий справочник меняет только администратор"
                members[gardenId]?.get(user.id) in WRITERS -> null
                else -> "нет прав на запись в этот сад"
            }
            if (reason != null) { rejected += RejectedEvent(id, reason); continue }
            if (id !in eventIds) append(event).also { followMembership(event) }
            accepted += id
        }
        return json(PushResponse.serializer(), PushResponse(accepted, rejected))
    }

    /** A garden's membership follows its accepted `member_removed` and `member_role_changed` events. */
    private fun followMembership(event: JsonObject) {
        val roles = event.str("gardenId")?.let(members::get) ?: return
        val payload = event["payload"] as? JsonObject ?: return
        val userId = payload.str("userId") ?: return
        when (payload.str("type")) {
            "member_removed" -> roles.remove(userId)
            "member_role_changed" -> if (userId in roles) roles[userId] = payload.str("role") ?: return
        }
    }

    /** Events of a readable scope in arrival order, after each origin's cursor event. */
    private fun pull(user: User, req: PullRequest): Reply {
        val readable = req.scope == SCOPE_GLOBAL || members[req.scope]?.containsKey(user.id) == true
        val inScope = if (readable) events.filter { it.scope == req.scope } else emptyList()
        // A cursor naming an unknown event means "from the start" for its origin.
        val after = req.cursors.mapValues { (_, id) -> inScope.firstOrNull { it.id == id }?.seq ?: 0L }
        val page = inScope.filter { it.seq > (after[it.origin] ?: 0L) }.take(req.limit.coerceAtLeast(0))
        val next = page.associate { it.origin to JsonPrimitive(it.id) }
        val answer = JsonObject(mapOf("events" to JsonArray(page.map { it.raw }), "nextCursors" to JsonObject(next)))
        return Reply(200, JSON, answer.toString().toByteArray())
    }

    /** Appends to "global" the seed payloads whose (type, id) the scope does not hold yet. */
    private fun reseed(user: User): Reply {
        if (!user.isAdmin) throw HttpError(403, "admins only")
        val held = events.filter { it.scope == SCOPE_GLOBAL }.mapNotNull { it.raw["payload"] as? JsonObject }.map(::seedKey).toSet()
        var added = 0
        for (element in wireJson.parseToJsonElement(File(seedPath).readText()).jsonArray) {
            if (seedKey(element.jsonObject) in held) continue
            append(serverEvent(null, wireJson.decodeFromJsonElement(payloadSerializer, element), user.id))
            added++
        }
        return Reply(200, JSON, JsonObject(mapOf("added" to JsonPrimitive(added.toString()))).toString().toByteArray())
    }

    private fun seedKey(payload: JsonObject): String =
        payload.str("type") + ":" + payload.entries.firstOrNull { it.key.endsWith("Id") }?.let { (it.value as? JsonPrimitive)?.contentOrNull }

    private fun auth(token: String?): User =
        token?.let(tokens::get)?.let(users::get) ?: throw HttpError(401, "missing or unknown token")

    /** An admin, or the owner of [gardenId], may add people to it; returns the parsed role. */
    private fun checkManager(actor: User, gardenId: String?, role: String, required: Boolean): Role {
        if (gardenId == null && required) throw HttpError(400, "gardenId is required")
        if (gardenId != null && gardenId !in gardens) throw HttpError(404, "no garden $gardenId")
        val owner = gardenId != null && members[gardenId]?.get(actor.id) == "owner"
        if (!actor.isAdmin && !owner) throw HttpError(403, "only an admin or the garden's owner")
        return Role.entries.firstOrNull { it.name.lowercase() == role } ?: throw HttpError(400, "unknown role $role")
    }

    private fun addUser(login: String, displayName: String, hash: String, actor: User): User {
        val user = User(UUID.randomUUID().toString(), login, displayName, hash, isAdmin = false)
        users[user.id] = user
        // Events are broadcast, so the real hash stays on the server.
        append(serverEvent(null, UserAdded(user.id, login, "", displayName), actor.id))
        return user
    }

    private fun addMember(gardenId: String, userId: String, role: Role, actorId: String) {
        members.getOrPut(gardenId) { mutableMapOf() }[userId] = role.name.lowercase()
        append(serverEvent(gardenId, MemberAdded(userId, role), actorId))
    }

    private fun gardensOf(user: User): List<MeGarden> =
        members.filterValues { user.id in it }.map { (id, roles) -> MeGarden(id, gardens[id], roles[user.id]) }

    private fun serverEvent(gardenId: String?, payload: EventPayload, actor: String?): JsonObject {
        val now = System.currentTimeMillis()
        val event = Event(UuidGen.v7(now), gardenId = gardenId, payload = payload, actor = actor,
            occurredAtMs = now, recordedAtMs = now, origin = "server")
        return wireJson.encodeToJsonElement(Event.serializer(), event).jsonObject
    }

    /** Stores the event verbatim in scope `gardenId ?: "global"`, in arrival order. */
    private fun append(event: JsonObject) {
        val id = event.str("id") ?: throw HttpError(400, "event without id")
        eventIds += id
        events += Stored(events.size + 1L, id, event.str("gardenId") ?: SCOPE_GLOBAL, event.str("origin") ?: "", event)
    }

    /** The APK file and its versionCode (the number in its name); 404 when there is none. */
    private fun apk(): Pair<File, Long> {
        val file = apkPath?.let(::File)?.takeIf { it.isFile } ?: throw HttpError(404, "no apk")
        return file to (Regex("\\d+").findAll(file.nameWithoutExtension).lastOrNull()?.value?.toLong() ?: 0L)
    }

    private fun hash(password: String, salt: ByteArray = ByteArray(16).also(random::nextBytes)): String {
        val spec = PBEKeySpec(password.toCharArray(), salt, 10_000, 256)
        return hex(salt) + ":" + hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded)
    }

    private fun verify(password: String, stored: String): Boolean {
        val salt = stored.substringBefore(':')
        val saltBytes = salt.chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        return MessageDigest.isEqual(hash(password, saltBytes).toByteArray(), stored.toByteArray())
    }

    private fun <T> json(serializer: KSerializer<T>, value: T) =
        Reply(200, JSON, wireJson.encodeToString(serializer, value).toByteArray())

    private fun ok() = Reply(200, JSON, "{}".toByteArray())

    private fun errorReply(code: Int, message: String) =
        Reply(code, JSON, JsonObject(mapOf("error" to JsonPrimitive(message))).toString().toByteArray())

    private companion object {
        const val JSON = "application/json"
        val WRITERS = setOf("owner", "gardener")

        fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.contentOrNull

        fun hex(bytes: ByteArray) = bytes.joinToString("") { "%02x".format(it) }

        fun sha256(bytes: ByteArray) = hex(MessageDigest.getInstance("SHA-256").digest(bytes))
    }
}

/** Starts the stand-in from system properties and prints its URL. */
fun main() {
    val server = SyncServer(
        port = System.getProperty("sad.port")?.toInt() ?: 0,
        adminLogin = System.getProperty("sad.admin.login") ?: "admin",
        adminPassword = System.getProperty("sad.admin.password") ?: "secret1",
        apkPath = System.getProperty("sad.apk"),
    ).start()
    println("Sync stand-in listening at ${server.url}")
    Thread.currentThread().join()
}
