/*
 * Sends the app's sync, account, admin and blob calls to a server over HTTP, using Ktor with the
 * OkHttp engine and JSON bodies encoded with the shared wireJson settings. Most calls build the
 * URL from the baseUrl lambda and call the token lambda at request time, so a changed server
 * address or token applies to the next call. login and me take the URL, and for me the token, as
 * arguments instead. With expectSuccess on, error statuses surface as exceptions: appVersion
 * swallows them, and fetchBlob turns a 404 into null.
 */
package ru.bramefen.sad.android

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.ClientRequestException
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.serialization.kotlinx.json.json

import ru.bramefen.sad.core.sync.AdminUsersResponse
import ru.bramefen.sad.core.sync.AppVersion
import ru.bramefen.sad.core.sync.ChangePasswordRequest
import ru.bramefen.sad.core.sync.CreateUserRequest
import ru.bramefen.sad.core.sync.CreateUserResponse
import ru.bramefen.sad.core.sync.InviteRequest
import ru.bramefen.sad.core.sync.LoginRequest
import ru.bramefen.sad.core.sync.LoginResponse
import ru.bramefen.sad.core.sync.MeResponse
import ru.bramefen.sad.core.sync.PullRequest
import ru.bramefen.sad.core.sync.PullResponse
import ru.bramefen.sad.core.sync.PushRequest
import ru.bramefen.sad.core.sync.PushResponse
import ru.bramefen.sad.core.sync.SyncTransport
import ru.bramefen.sad.core.sync.wireJson

/** Ktor transport; base URL + token are read fresh per request. */
class HttpTransport(
    private val baseUrl: () -> String,
    private val token: () -> String?,
) : SyncTransport {
    /**
     * One client instance is shared by every call in this class.
     */
    val client = HttpClient(OkHttp) {
        install(ContentNegotiation) { json(wireJson) }
        // Makes any non-2xx status throw, so a failed call never returns an error body as data:
        // ClientRequestException for 4xx and ServerResponseException for 5xx.
        expectSuccess = true
    }

    override suspend fun push(request: PushRequest): PushResponse =
        client.post("${baseUrl()}/sync/push") {
            contentType(ContentType.Application.Json)
            // When the token lambda returns null, no Authorization header is sent and the request
            // goes out unauthenticated.
            token()?.let { bearerAuth(it) }
            setBody(request)
        }.body()

    override suspend fun pull(request: PullRequest): PullResponse =
        client.post("${baseUrl()}/sync/pull") {
            contentType(ContentType.Application.Json)
            token()?.let { bearerAuth(it) }
            setBody(request)
        }.body()

    // Auth endpoints.
    suspend fun login(url: String, username: String, password: String): LoginResponse =
        client.post("$url/auth/login") {
            // Login sends no bearer header; the credentials travel only in the JSON body.
            contentType(ContentType.Application.Json); setBody(LoginRequest(username, password))
        }.body()

    /**
     * Uses the token argument, not the token lambda, so a token can be checked without being the
     * active one.
     */
    suspend fun me(url: String, token: String): MeResponse =
        client.get("$url/me") { bearerAuth(token) }.body()

    suspend fun listUsers(): AdminUsersResponse =
        client.get("${baseUrl()}/admin/users") { token()?.let { bearerAuth(it) } }.body()

    /**
     * The response body is ignored; success is signalled only by returning without an exception.
     */
    suspend fun changePassword(old: String, newPassword: String) {
        client.post("${baseUrl()}/auth/change-password") {
            contentType(ContentType.Application.Json); token()?.let { bearerAuth(it) }
            setBody(ChangePasswordRequest(old, newPassword))
        }
    }

    suspend fun inviteUser(req: InviteRequest): CreateUserResponse = client.post("${baseUrl()}/admin/invite") {
        contentType(ContentType.Application.Json); token()?.let { bearerAuth(it) }; setBody(req)
    }.body()


    suspend fun createUser(req: CreateUserRequest): CreateUserResponse = client.post("${baseUrl()}/admin/users") {
        contentType(ContentType.Application.Json)
        token()?.let { bearerAuth(it) }
        setBody(req)
    }.body()
    // Asks the server to reseed; returns its "added" value, or "0" when absent.
    suspend fun reseed(): String =
        client.post("${baseUrl()}/admin/reseed") { token()?.let { bearerAuth(it) } }
            .body<Map<String, String>>()["added"] ?: "0"

    // Public endpoint (no auth). Returns null on any error so the UI just shows no info.
    suspend fun appVersion(): AppVersion? = try {
        client.get("${baseUrl()}/app/version").body()
    } catch (e: Exception) {
        null
    }

    /**
     * The raw bytes go in the body under the given sha, with no content type set here.
     */
    suspend fun uploadBlob(sha: String, bytes: ByteArray) {
        client.put("${baseUrl()}/blobs/$sha") {
            token()?.let { bearerAuth(it) }
            setBody(bytes)
        }
    }

    suspend fun fetchBlob(sha: String): ByteArray? = try {
        client.get("${baseUrl()}/blobs/$sha") { token()?.let { bearerAuth(it) } }.body()
    } catch (e: ClientRequestException) {
        // A 404 means the blob is absent and yields null. Other 4xx statuses are rethrown, and 5xx
        // errors are not caught here at all.
        if (e.response.status.value == 404) null else throw e
    }
}
