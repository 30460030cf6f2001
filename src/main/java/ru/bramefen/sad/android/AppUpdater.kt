/*
 * Downloads an update APK from a server, checks it against the installed app and opens the Android
 * package installer for it, reporting progress and outcome through a state flow. download runs
 * downloadApk on the IO dispatcher. downloadApk streams the body into a ".part" file in the cache
 * "updates" directory, renames it and passes it to validateApk. Along the way the state moves from
 * Idle to Downloading and ends at Ready or Failed. launchInstaller takes the file that download
 * returned and exposes it through a FileProvider. The top-level helpers pick between the API 28+
 * signing-certificate calls and the deprecated calls used on older releases.
 */
package ru.bramefen.sad.android

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import androidx.core.content.FileProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import ru.bramefen.sad.core.sync.AppVersion

class AppUpdater(context: Context) {
    private val appContext = context.applicationContext
    /**
     * The single writable state, starting at Idle; every public method and the progress loop in
     * downloadApk write to it, and only the read-only view is exposed.
     */
    private val mutableState = MutableStateFlow<AppUpdateInstallState>(AppUpdateInstallState.Idle)

    val state: StateFlow<AppUpdateInstallState> = mutableState.asStateFlow()

    fun canInstallPackages(): Boolean =
        appContext.packageManager.canRequestPackageInstalls()

    /**
     * CancellationException is rethrown so coroutine cancellation still propagates instead of
     * ending as Failed. Any other exception becomes a user message via downloadErrorMessage and a
     * null result.
     */
    suspend fun download(baseUrl: String, version: AppVersion): File? = try {
        mutableState.value = AppUpdateInstallState.Downloading(0L, null)
        val file = withContext(Dispatchers.IO) { downloadApk(baseUrl, version) }
        mutableState.value = AppUpdateInstallState.Ready(file, version.versionName)
        file
    } catch (error: CancellationException) {
        throw error
    } catch (error: Exception) {
        mutableState.value = AppUpdateInstallState.Failed(downloadErrorMessage(error))
        null
    }

    fun launchInstaller(file: File): Boolean {
        if (!file.exists()) {
            mutableState.value = AppUpdateInstallState.Failed(
                "Файл обновления больше недоступен. Скачайте его ещё раз.",
            )
            return false
        }
        return try {
            // The authority must match a FileProvider declared as packageName plus
            // ".fileprovider". If it does not, getUriForFile throws and the catch below reports
            // Failed.
            val uri = FileProvider.getUriForFile(
                appContext,
                "${appContext.packageName}.fileprovider",
                file,
            )
            val intent = Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, APK_MIME_TYPE)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            appContext.startActivity(intent)
            true
        } catch (_: Exception) {
            mutableState.value = AppUpdateInstallState.Failed(
                "Не удалось открыть установщик Android.",
            )
            false
        }
    }

    fun markInstallPermissionDenied() {
        mutableState.value = AppUpdateInstallState.Failed(
            "Разрешите приложению устанавливать обновления и повторите попытку.",
        )
    }

    private fun downloadApk(baseUrl: String, version: AppVersion): File {
        val directory = File(appContext.cacheDir, "updates").also { it.mkdirs() }
        val targetFile = File(directory, "sad-${version.versionCode}.apk")
        val tempFile = File(directory, "${targetFile.name}.part")
        // Every other entry, such as APKs from earlier versions, is removed, and both target and
        // partial file are deleted, so each call downloads from scratch.
        directory.listFiles()?.forEach { entry ->
            if (entry != targetFile && entry != tempFile) entry.delete()
        }
        targetFile.delete()
        tempFile.delete()
        val connection = (URL("${baseUrl.trimEnd('/')}/app")
            .openConnection() as HttpURLConnection)
        connection.instanceFollowRedirects = true
        connection.connectTimeout = 20_000
        connection.readTimeout = 60_000
        connection.requestMethod = "GET"
        connection.setRequestProperty("Accept", APK_MIME_TYPE)
        try {
            // Reading responseCode performs the request. A non-2xx code is thrown with the code in
            // the message, and downloadErrorMessage passes that text through.
            val statusCode = connection.responseCode
            if (statusCode !in 200..299) {
                throw IllegalStateException("Сервер вернул код $statusCode.")
            }
            // contentLengthLong is -1 when the length is unknown; takeIf turns that and 0 into
            // null, which skips the up-front size and completeness checks.
            val totalBytes = connection.contentLengthLong.takeIf { it > 0 }
            if (totalBytes != null && totalBytes > MAX_APK_SIZE_BYTES) {
                throw IllegalStateException("Файл обновления имеет недопустимый размер.")
            }
            var downloaded = 0L
            var lastPublishedBytes = 0L
            connection.inputStream.buffered().use { input ->
                tempFile.outputStream().buffered().use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        if (read < 0) break
                        output.write(buffer, 0, read)
                        downloaded += read
                        // The cap is also enforced while streaming, because the length header may
                        // be missing or smaller than the real body.
                        if (downloaded > MAX_APK_SIZE_BYTES) {
                            throw IllegalStateException("Файл обновления имеет недопустимый размер.")
                        }
                        // Progress is published once per 128 KiB step; with 8192-byte reads that
                        // is about every 16 reads. A final chunk under a step is not published,
                        // and download then sets Ready.
                        if (downloaded - lastPublishedBytes >= PROGRESS_STEP_BYTES) {
                            mutableState.value = AppUpdateInstallState.Downloading(downloaded, totalBytes)
                            lastPublishedBytes = downloaded
                        }
                    }
                }
            }
            if (downloaded <= 0) throw IllegalStateException("Сервер вернул пустой файл.")
            if (totalBytes != null && downloaded != totalBytes) {
                throw IllegalStateException("Файл обновления скачан не полностью.")
            }
            // The APK appears under its final name only after the stream has been fully written
            // and checked.
            if (!tempFile.renameTo(targetFile)) {
                throw IllegalStateException("Не удалось сохранить файл обновления.")
            }
            validateApk(targetFile, version)
            return targetFile
        } catch (error: Exception) {
            tempFile.delete()
            targetFile.delete()
            throw error
        } finally {
            connection.disconnect()
        }
    }

    /**
     * The checks are the package name, an exact match with the published version code, a version
     * code strictly above the installed one, and at least one shared signing-certificate digest.
     */
    private fun validateApk(file: File, expectedVersion: AppVersion) {
        val packageManager = appContext.packageManager
        val archive = packageManager.archivePackageInfo(file)
            ?: throw IllegalStateException("Android не распознал скачанный файл как приложение.")
        if (archive.packageName != appContext.packageName) {
            throw IllegalStateException("Файл предназначен для другого приложения.")
        }
        val archiveVersion = archive.longVersionCodeCompat()
        if (archiveVersion != expectedVersion.versionCode) {
            throw IllegalStateException("Версия скачанного файла не совпадает с опубликованной.")
        }
        val installed = packageManager.installedPackageInfo(appContext.packageName)
        if (archive.longVersionCodeCompat() <= installed.longVersionCodeCompat()) {
            throw IllegalStateException("На устройстве уже установлена эта или более новая версия.")
        }
        val installedCertificates = installed.certificateDigests()
        val archiveCertificates = archive.certificateDigests()
        // If either side has no readable certificates, the update is rejected outright rather than
        // compared.
        if (installedCertificates.isEmpty() ||
            archiveCertificates.isEmpty() ||
            installedCertificates.none(archiveCertificates::contains)
        ) {
            throw IllegalStateException("Подпись обновления не совпадает с установленным приложением.")
        }
    }
}

private const val APK_MIME_TYPE = "application/vnd.android.package-archive"
/**
 * 200 MiB, i.e. 209,715,200 bytes.
 */
private const val MAX_APK_SIZE_BYTES = 200L * 1024 * 1024
private const val PROGRESS_STEP_BYTES = 128L * 1024

/**
 * Returns null when the platform cannot parse the file as a package, and validateApk turns that
 * into an error.
 */
internal fun PackageManager.archivePackageInfo(file: File): PackageInfo? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNING_CERTIFICATES)
    } else {
        @Suppress("DEPRECATION")
        getPackageArchiveInfo(file.absolutePath, PackageManager.GET_SIGNATURES)
    }

internal fun PackageManager.installedPackageInfo(packageName: String): PackageInfo =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES)
    } else {
        @Suppress("DEPRECATION")
        getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
    }

internal fun PackageInfo.longVersionCodeCompat(): Long =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        longVersionCode
    } else {
        @Suppress("DEPRECATION")
        versionCode.toLong()
    }

internal fun PackageInfo.certificateDigests(): Set<String> {
    val signatures = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val info = signingInfo ?: return emptySet()
        // With multiple signers, only the current content signers are compared. Otherwise the
        // whole certificate history is used, so an APK signed with a rotated key can still match
        // an installed app signed with an older key in that lineage.
        if (info.hasMultipleSigners()) info.apkContentsSigners else info.signingCertificateHistory
    } else {
        @Suppress("DEPRECATION")
        signatures ?: emptyArray()
    }

    // Each certificate becomes a 64-character lowercase hex SHA-256 string. Putting them in a set
    // makes the comparison independent of order and duplicates.
    return signatures.map { signature ->
        MessageDigest.getInstance("SHA-256")
            .digest(signature.toByteArray())
            .joinToString("") { byte -> "%02x".format(byte) }
    }.toSet()
}

/**
 * Unknown-host and timeout errors map to fixed texts. Any other exception shows its own message,
 * such as the texts thrown in downloadApk, and falls back to a generic text when that message is
 * null or blank.
 */
internal fun downloadErrorMessage(error: Exception): String = when (error) {
    is UnknownHostException -> "Нет соединения с сервером обновлений."
    is SocketTimeoutException -> "Сервер обновлений не ответил вовремя."
    else -> error.message
        ?.takeIf(String::isNotBlank)
        ?: "Не удалось скачать обновление."
}
